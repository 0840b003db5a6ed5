// Stand-in for a type of a Google library that no registry here serves; NotificationIntentHandler's signatures name it.
package com.google.firebase.messaging;

public class g_2 {
}
