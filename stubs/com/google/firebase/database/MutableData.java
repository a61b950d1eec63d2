// Stand-in for the value a Firebase Realtime Database transaction works on: a copy of one node of the in-memory tree; not the Firebase SDK.
package com.google.firebase.database;

public class MutableData {
    private Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) DataSnapshot.convert(value, valueType);
    }

    public void setValue(Object value) {
        this.value = DatabaseReference.toStored(value);
    }
}
