/*
 * Home tab that lists the user's chat teams and shows how many people the user follows and how
 * many fans the user has. The team list comes from a local NIMClient TeamService query when the
 * view is created and on every resume. setTeamData can also replace it with whatever the presenter
 * sends. The counts come from presenter.getCircleData, which is called on resume and when the
 * fragment is shown again, both only if logged in, and after every activity result. The title
 * menu, the follow and fans rows and the team rows each open another screen through backHelper or
 * SessionHelper.
 */
package com.dw.build_circle.ui.home

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dw.build_circle.LoginManager
import com.dw.build_circle.R
import com.dw.build_circle.adapter.circle.ChatTeamAdapter
import com.dw.build_circle.bean.BcircleBean
import com.dw.build_circle.nim.session.SessionHelper
import com.dw.build_circle.presenter.CircleCollection
import com.dw.build_circle.ui.circle.AddGroupChatActivity
import com.dw.build_circle.ui.circle.friends.FriendsActivity
import com.dw.build_circle.ui.web.BestWebActivity
import com.dw.build_circle.widget.EmptyView
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.loper7.base.ui.BestWebElement
import com.loper7.base.utils.DisplayUtil
import com.loper7.base.utils.StatusBarHelper
import com.loper7.base.widget.alertdialog.HAlertDialog
import com.loper7.layout.TitleBar
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.team.TeamService
import com.netease.nimlib.sdk.team.model.Team
import com.ixvirel.basemvp.BaseMvpFragment

class CircleFragment : BaseMvpFragment<CircleCollection.View, CircleCollection.Presenter>(),
    CircleCollection.View {
    /**
     * Created in initData and filled in onViewCreated, onResume and setTeamData.
     */
    lateinit var adapter: ChatTeamAdapter

    override fun initData() {
        adapter = ChatTeamAdapter(context)
    }

    companion object {
        /**
         * The Bundle is empty, so this fragment reads no arguments.
         */
        fun newInstance(): CircleFragment {
            val args = Bundle()
            val fragment = CircleFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Showing a hidden fragment does not call onResume, so the counts are fetched again here when
     * it becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && LoginManager.getInstance().isLogin) presenter.getCircleData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing first keeps the repeated local queries from adding the same teams twice.
        adapter.clear()
        adapter.addAll(NIMClient.getService(TeamService::class.java).queryTeamListBlock())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so teams joined or left while away show up on return.
        adapter.clear()
        adapter.addAll(NIMClient.getService(TeamService::class.java).queryTeamListBlock())
        if (LoginManager.getInstance().isLogin)
            presenter.getCircleData()
    }

    override fun initView() {
        StatusBarHelper.setStatusBarViewHeight(context, 1, requireView().findViewById(R.id.view_statusBar))
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerView_team)
            .setEmptyView(EmptyView(context, R.drawable.ic_base_no_data, "您还没有加入任何群组"))
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerView_team)
            .setLayoutManager(LinearLayoutManager(context))
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerView_team).addItemDecoration(
            DividerDecoration(
                context.resources.getColor(R.color.colorBorder),
                DisplayUtil.dip2px(context, 0.6f),
                DisplayUtil.dip2px(context, 16f),
                0
            )
        )
        requireView().findViewById<EasyRecyclerView>(R.id.recyclerView_team).setAdapter(adapter)
    }

    override fun initListener() {
        requireView().findViewById<TitleBar>(R.id.titleBar)
            .setOnMenuListener(object : TitleBar.OnMenuListener {
                override fun onMenuClick() {
                    // A user who is not a member only gets the dialog, whose submit button opens
                    // the VIP web page. The return stops them from reaching group creation.
                    if (!LoginManager.getInstance().login.isIsMember) {
                        HAlertDialog.Builder(context)
                            .setTitle("温馨提示")
                            .setMessage("VIP才可创建群聊")
                            .setCancelButton("以后再说")
                            .setSubmitButton("开通VIP", object : HAlertDialog.OnButtonClickListener {
                                override fun onClick(dialog: HAlertDialog) {
                                    BestWebElement.getBuilder(backHelper)
                                        .setCls(BestWebActivity::class.java)
                                        .setUrl("https://app.example/appPage/page1.html#/mine/mineVip")
                                        .start()
                                }
                            }).build().show()
                        return
                    }
                    // Opened with request code 0, so the counts reload through onActivityResult
                    // when it returns.
                    backHelper.forward(AddGroupChatActivity::class.java, 0)
                }
            })

        requireView().findViewById<LinearLayout>(R.id.linear_focus)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // "follow" matches the string FriendsActivity checks. Any other value, like
                    // "fans" below, opens the fans list.
                    backHelper.builder()
                        .setCls(FriendsActivity::class.java)
                        .addParams("type", "follow")
                        .build()
                        .forward(0)
                }
            })

        requireView().findViewById<LinearLayout>(R.id.linear_fans)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    backHelper.builder()
                        .setCls(FriendsActivity::class.java)
                        .addParams("type", "fans")
                        .build()
                        .forward(0)
                }
            })
        adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Opens the chat for the team in the tapped row, using its id.
                SessionHelper.startTeamSession(context, adapter.getItem(position).id)
            }
        })

    }

    override fun initPresenter(): CircleCollection.Presenter {
        return CircleCollection.Presenter()
    }

    /**
     * Left empty, so nothing shows while the counts load.
     */
    override fun showLoading() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every request and result code, and unlike onResume it does not check login
        // first.
        presenter.getCircleData()
    }

    override fun setData(data: BcircleBean?) {
        // data must not be null, or the !! throws a NullPointerException.
        requireView().findViewById<TextView>(R.id.tv_focus).text = data!!.followNum.toString()
        requireView().findViewById<TextView>(R.id.tv_fans).text = data.fansNum.toString()
    }

    override fun setTeamData(teams: MutableList<Team>?) {
        // Replaces the whole list with the presenter's teams until the next local query in
        // onResume or onViewCreated.
        adapter.clear()
        adapter.addAll(teams)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_circle
    }

}
