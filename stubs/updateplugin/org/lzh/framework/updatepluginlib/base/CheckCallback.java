// Stand-in for UpdatePlugin (org.lzh.nonview.updateplugin:UpdatePlugin), not served here; it talks to an update server, so
// only its types are kept: the app's UpdateManager makes the check and answers this callback.
package org.lzh.framework.updatepluginlib.base;

import org.lzh.framework.updatepluginlib.model.Update;

/** Told how an update check goes. */
public interface CheckCallback {
    void onCheckStart();

    void hasUpdate(Update update);

    void noUpdate();

    void onCheckError(Throwable t);

    void onUserCancel();

    void onCheckIgnore(Update update);
}
