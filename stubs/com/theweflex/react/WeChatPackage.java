// Stand-in for the React Native plug-in package WeChatPackage: its native side cannot run here, so,
// like the MainReactPackage stand-in, it gives no modules.
package com.theweflex.react;

import com.facebook.react.shell.MainReactPackage;

public class WeChatPackage extends MainReactPackage {
}
