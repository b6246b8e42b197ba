// Stand-in for Firebase Realtime Database transactions: the handler and its success/abort results.
package com.google.firebase.database;

public class Transaction {
    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        final boolean success;

        Result(boolean success) {
            this.success = success;
        }
    }

    /**
     * Ignores data, unlike Firebase, whose Result carries the data to commit.
     */
    public static Result success(MutableData data) {
        return new Result(true);
    }

    public static Result abort() {
        return new Result(false);
    }
}
