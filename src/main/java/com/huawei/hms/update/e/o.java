/*
 * Dialog click listener that reports each click to the VdsAgent instrumentation and then calls e()
 * on the n.a handler given at construction.
 */
package com.huawei.hms.update.e;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class o implements DialogInterface.OnClickListener{
    final n.a a;

    o(n.a handler){
        this.a = handler;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        VdsAgent.onClick(this, dialogInterface, i);
        a.e();
    }
}
