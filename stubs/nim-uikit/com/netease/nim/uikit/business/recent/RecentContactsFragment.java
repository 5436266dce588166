// Stand-in for the NetEase IM UIKit's RecentContactsFragment (com.netease.nim.uikit, the app's modified
// copy of the source module): the list of recent chats. Recent chats come from messages, and none go
// or come through the IM SDK stand-in, so the list is empty (its view, made in code, shows nothing) and
// it has no unread messages of its own. The app's copy adds the unread-count listener: setMessageNumber
// gives it the app's own unread count, and the listener hears the whole count (that plus the chats').
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecentContactsFragment extends Fragment {
    private UpdateMessageNumberLister updateMessageNumberLister;

    public interface UpdateMessageNumberLister {
        void upDateMessageNumber(int number);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        return list;
    }

    public void setmUpdateMessageNumberLister(UpdateMessageNumberLister lister) {
        this.updateMessageNumberLister = lister;
    }

    public void setMessageNumber(int number) {
        if (updateMessageNumberLister != null) {
            // The recent chats add no unread messages of their own.
            updateMessageNumberLister.upDateMessageNumber(number);
        }
    }
}
