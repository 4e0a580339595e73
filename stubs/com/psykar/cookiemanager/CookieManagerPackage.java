// Stand-in for the React Native plug-in package CookieManagerPackage: its native side cannot run here, so,
// like the MainReactPackage stand-in, it gives no modules.
package com.psykar.cookiemanager;

import com.facebook.react.shell.MainReactPackage;

public class CookieManagerPackage extends MainReactPackage {
}
