// Stand-in for the React Native plug-in package RNFSPackage: its native side cannot run here, so,
// like the MainReactPackage stand-in, it gives no modules.
package com.rnfs;

import com.facebook.react.shell.MainReactPackage;

public class RNFSPackage extends MainReactPackage {
}
