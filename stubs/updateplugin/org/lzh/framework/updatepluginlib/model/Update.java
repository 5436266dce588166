// Stand-in for UpdatePlugin (org.lzh.nonview.updateplugin:UpdatePlugin), not served here; it talks to an update server, so
// only its types are kept: the app's UpdateManager fills this from the server's answer.
package org.lzh.framework.updatepluginlib.model;

/** A published version of the app that a check found. */
public class Update {
    private int versionCode;
    private String versionName;
    private String updateUrl;
    private String updateContent;
    private boolean forced;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /** Where the package can be downloaded. */
    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    /** What the version brings, to show the user. */
    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    /** Whether the user must update to go on. */
    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }
}
