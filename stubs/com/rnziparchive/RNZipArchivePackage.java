// Stand-in for the React Native plug-in package RNZipArchivePackage: its native side cannot run here, so,
// like the MainReactPackage stand-in, it gives no modules.
package com.rnziparchive;

import com.facebook.react.shell.MainReactPackage;

public class RNZipArchivePackage extends MainReactPackage {
}
