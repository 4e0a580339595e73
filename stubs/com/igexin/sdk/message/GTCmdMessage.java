// Stand-in for Getui's GTCmdMessage: the app's service reads nothing from it.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
