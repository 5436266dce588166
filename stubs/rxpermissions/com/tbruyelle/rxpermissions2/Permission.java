// Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions), not served here: the answer
// for one permission.
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
