// Stand-in for the Firebase Realtime Database type indicator: subclass it anonymously so DataSnapshot can read T; not the Firebase SDK.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
