/*
 * Shows the messages tab: a system-message row and a group-message row, each with its latest
 * title, time and badge count, above an embedded recent-contacts list. The presenter's getIndex
 * fills both rows through the getIndex view callback. It is requested in initView when the user is
 * logged in, each time the tab becomes visible, and when an activity opened from either row
 * returns RESULT_OK. The two row counts are summed into the recent-contacts fragment, and that
 * fragment reports a number back through upDateMessageNumber, which is forwarded to MainActivity.
 */
package com.dw.build_circle.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import com.dw.build_circle.LoginManager
import com.dw.build_circle.R
import com.dw.build_circle.bean.MessageIndexBean
import com.dw.build_circle.presenter.MessageCollection
import com.dw.build_circle.ui.MainActivity
import com.dw.build_circle.ui.message.GroupMessageActivity
import com.dw.build_circle.ui.message.MessageListAty
import com.loper7.base.utils.StatusBarHelper
import com.netease.nim.uikit.business.recent.RecentContactsFragment
import com.ixvirel.basemvp.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_message.*
import q.rorbin.badgeview.QBadgeView

class MessageFragment:BaseMvpFragment<MessageCollection.MessageIndexView,MessageCollection.MessageIndexPresenter>(),
    MessageCollection.MessageIndexView , RecentContactsFragment.UpdateMessageNumberLister{
    override fun getLayout(): Int {
        return R.layout.fragment_message
    }

    /**
     * Created in initView. getIndex writes to them, so index data must not arrive before initView
     * has run.
     */
    lateinit var badgeViewGroup:QBadgeView
    lateinit var badgeViewSystem: QBadgeView

    override fun initData() {
    }
    companion object {
        fun newInstance(): MessageFragment {
            val args = Bundle()
            val fragment = MessageFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
        StatusBarHelper.setStatusBarViewHeight(context,view_statusBar)
        titleBar.setTitleText("消息")
        val instance = LoginManager.getInstance()

        if(instance.isLogin){
            presenter.getIndex()
        }

        badgeViewSystem = QBadgeView(context)
        badgeViewSystem.bindTarget(relative_system)
            .setShowShadow(false)
            .setBadgeTextSize(8f,true)
            .setGravityOffset( 8f, 8f, true).badgeBackgroundColor = ContextCompat.getColor(context,R.color.colorRedLight)

        badgeViewGroup = QBadgeView(context)
        badgeViewGroup.bindTarget(relative_group)
            .setShowShadow(false)
            .setBadgeTextSize(8f,true)
            .setGravityOffset( 8f, 8f, true).badgeBackgroundColor = ContextCompat.getColor(context,R.color.colorRedLight)


        // The layout must hold a RecentContactsFragment with id fragment_im, or the !! throws. It
        // is assigned last, so an index result that arrives earlier skips the count push in
        // getIndex.
        recentContactsFragment  = childFragmentManager!!.findFragmentById(R.id.fragment_im) as RecentContactsFragment?
        recentContactsFragment!!.setmUpdateMessageNumberLister(this)
    }
    private var recentContactsFragment :RecentContactsFragment? = null

    override fun onStart() {
        super.onStart()
    }

    override fun initListener() {
        linear_system.setOnClickListener {
            // Both rows use request code 101, so a RESULT_OK return from either one refreshes the
            // index in onActivityResult.
            backHelper.forward(MessageListAty::class.java,101)
        }
        linear_group.setOnClickListener {
            backHelper.forward(GroupMessageActivity::class.java,101)
        }
        if(recentContactsFragment != null){

        }

    }

    override fun getIndex(data: MessageIndexBean?) {
        if (data != null) {
            // An empty or null title shows the "暂无消息" placeholder instead of a blank line.
            tv_system_content.text = if(TextUtils.isEmpty(data.system.title)) "暂无消息" else data.system.title
            tv_system_time.text = data.system.showTime
            badgeViewSystem.badgeNumber = data.system.number

            tv_group_content.text = if(TextUtils.isEmpty(data.chatgroup.title)) "暂无消息" else data.chatgroup.title
            tv_group_time.text = data.chatgroup.showTime
            badgeViewGroup.badgeNumber = data.chatgroup.number

            if(recentContactsFragment!=null) {
                Log.e("tanyi", "recentContactsFragment is not null")
                // The combined total goes to the contacts list, for example 3 system plus 2 group
                // gives 5.
                recentContactsFragment!!.setMessageNumber(data.system.number+data.chatgroup.number)
            }
        }
    }

    override fun initPresenter(): MessageCollection.MessageIndexPresenter {
        return MessageCollection.MessageIndexPresenter()
    }
    override fun showLoading() {

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            presenter.getIndex()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and non-OK results do not reload.
        if(Activity.RESULT_OK==resultCode && requestCode==101){
            presenter.getIndex()
        }
    }

    override fun upDateMessageNumber(number: Int) {
        Log.e("tanyi","回调未读消息 $number")
        (activity as MainActivity).setMessageCount(number)
    }
}
