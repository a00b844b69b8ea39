// Stand-in for Firebase Cloud Messaging, which is not served here and has no server:
// subscribing to a topic does nothing.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    public static FirebaseMessaging getInstance() {
        return new FirebaseMessaging();
    }

    public void subscribeToTopic(String topic) {}
}
