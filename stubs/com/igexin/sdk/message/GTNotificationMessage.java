// Stand-in for Getui's GTNotificationMessage: the app's service reads nothing from it.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}
