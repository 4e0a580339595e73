// Stand-in for the React Native plug-in package RCTCameraPackage: its native side cannot run here, so,
// like the MainReactPackage stand-in, it gives no modules.
package com.lwansbrough.RCTCamera;

import com.facebook.react.shell.MainReactPackage;

public class RCTCameraPackage extends MainReactPackage {
}
