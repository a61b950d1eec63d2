// Stand-in for Firebase Realtime Database transactions on the in-memory tree (DatabaseReference.runTransaction: doTransaction at once, onComplete later on the main thread); not the Firebase SDK.
package com.google.firebase.database;

public class Transaction {
    private Transaction() {
    }

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        final boolean success;
        final MutableData data;

        private Result(boolean success, MutableData data) {
            this.success = success;
            this.data = data;
        }
    }

    public static Result abort() {
        return new Result(false, null);
    }

    public static Result success(MutableData data) {
        return new Result(true, data);
    }
}
