// Stand-in for the React Native plug-in package RNDeviceInfo: its native side cannot run here, so,
// like the MainReactPackage stand-in, it gives no modules.
package com.learnium.RNDeviceInfo;

import com.facebook.react.shell.MainReactPackage;

public class RNDeviceInfo extends MainReactPackage {
}
