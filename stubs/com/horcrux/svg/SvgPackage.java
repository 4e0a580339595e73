// Stand-in for the React Native plug-in package SvgPackage: its native side cannot run here, so,
// like the MainReactPackage stand-in, it gives no modules.
package com.horcrux.svg;

import com.facebook.react.shell.MainReactPackage;

public class SvgPackage extends MainReactPackage {
}
