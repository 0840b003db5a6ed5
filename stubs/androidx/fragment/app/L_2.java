// Stand-in for a type of a Google library that no registry here serves; NotificationIntentHandler's signatures name it.
package androidx.fragment.app;

public class L_2 {
}
