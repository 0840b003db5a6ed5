// Stand-in for a type of a Google library that no registry here serves; NotificationIntentHandler.createNotification returns it.
package com.google.firebase.messaging;

public class g_2 {
}
