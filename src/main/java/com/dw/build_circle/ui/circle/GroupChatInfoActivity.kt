/*
 * Shows a team's icon, name, member count and member grid, and offers rename, icon change,
 * invitation, dissolve or leave depending on the current user's role. The Team arrives serialized
 * under the intent key "team". initView fills the header, hides the rename control, disables the
 * exit button and asks the presenter for members. setMemberList stores the members, requests their
 * user info to fill the grid, and uses getOwnType to turn on the owner-only controls. Presenter
 * results come back through handleSuccess, keyed by a type string.
 */
package com.dw.build_circle.ui.circle

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.SuperButton
import com.dw.build_circle.LoginManager
import com.dw.build_circle.R
import com.dw.build_circle.adapter.circle.GroupMenberGridAdapter
import com.dw.build_circle.presenter.GroupInfoCollection
import com.dw.build_circle.ui.circle.invitation.InvitationMemberActivity
import com.dw.build_circle.ui.web.BestWebActivity
import com.loper7.base.ui.BestWebElement
import com.loper7.base.utils.HUtil
import com.loper7.base.utils.StatusBarHelper
import com.loper7.base.utils.img.ImageLoad
import com.loper7.base.widget.alertdialog.HAlertDialog
import com.loper7.base.widget.alertdialog.HEditDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity
import com.netease.nimlib.sdk.team.constant.TeamMemberType
import com.netease.nimlib.sdk.team.model.Team
import com.netease.nimlib.sdk.team.model.TeamMember
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.ixvirel.basemvp.BaseMvpActivity
import java.io.File

/**
 * description 群聊信息
 */
class GroupChatInfoActivity : BaseMvpActivity<GroupInfoCollection.View, GroupInfoCollection.Presenter>(), GroupInfoCollection.View {
    /**
     * Built in initData, before initView and initListener use it.
     */
    lateinit var adapter: GroupMenberGridAdapter
    lateinit var team: Team
    /**
     * Set only in setMemberList. The exit button stays disabled until then, so the exit click
     * never reads it before it is initialised.
     */
    lateinit var teamMembers: List<TeamMember>

    override fun getContentViewId(): Int {
        return R.layout.activity_group_chat_info
    }

    override fun setStatusBar() {
        StatusBarHelper.setStatusBar(activity!!, StatusBarHelper.TRANSPARENT)
        StatusBarHelper.setStatusBarViewHeight(context!!, findViewById(R.id.view_status_bar))
    }

    override fun initData() {
        // The launching screen must put a Team under "team"; the cast assumes it is present.
        team = intent.getSerializableExtra("team") as Team
        adapter = GroupMenberGridAdapter(context!!)
    }

    override fun initView() {
        // The grid has five columns, so with 7 members plus the invitation cell it shows two rows.
        findViewById<RecyclerView>(R.id.recyclerView_member).layoutManager = GridLayoutManager(context, 5)
        findViewById<RecyclerView>(R.id.recyclerView_member).adapter = adapter

        ImageLoad.load(context!!, findViewById(R.id.iv_room_logo), team.icon, R.drawable.ic_default_empty)
        findViewById<TextView>(R.id.tv_room_name).text = team.name
        // memberCount comes from the passed Team, so 12 shows 共12人 even before the member list
        // loads.
        findViewById<TextView>(R.id.tv_total_member).text = "共${team.memberCount}人"

        // INVISIBLE keeps the control's layout space until the role is known.
        findViewById<ImageView>(R.id.btn_edit_room_name).visibility = View.INVISIBLE

        findViewById<SuperButton>(R.id.btn_exit).isEnabled = false


        presenter.getMemberList(team.id)
    }

    override fun initListener() {
        adapter.setOnHandlerListener(object : GroupMenberGridAdapter.OnHandlerListener {
            override fun onClick(position: Int) {
                // The current user is found by comparing each account with the login mobile.
                // Tapping your own cell does nothing, and any other cell opens a web page keyed by
                // that account.
                if (!TextUtils.equals(adapter.getItem(position).account, LoginManager.getInstance().login.mobile)) {
                    BestWebElement.getBuilder(context!!).setCls(BestWebActivity::class.java)
                            .setUrl("https://web.example/appPage/page3.html#/index?account=${adapter.getItem(position).account}")
                            .start()
                }
            }

            override fun onAdd(position: Int) {
                // The current team id is passed as "teamId" so the invitation screen knows which
                // team to add to.
                backHelper.builder()
                        .setCls(InvitationMemberActivity::class.java)
                        .addParams("teamId", team.id)
                        .build()
                        .forward()
            }
        })

        findViewById<ImageView>(R.id.btn_edit_room_name).setOnClickListener{
            // The dialog is prefilled with the shown name. The label updates only when
            // handleSuccess receives "update_name", not on submit.
            HEditDialog.Builder(context!!)
                    .setTitle("修改群聊名称")
                    .setHint("请输入群聊名称")
                    .setEditContent(HUtil.ValueOf(findViewById<TextView>(R.id.tv_room_name)))
                    .setSubmitButton("提交", object : HEditDialog.OnButtonClickListener {
                        override fun onClick(dialog: HEditDialog?, text: String) {
                            presenter.updateGroupName(team.id, text)
                        }

                    })
                    .build().show()
        }

        findViewById<SuperButton>(R.id.btn_exit).setOnClickListener{
            // Only the Owner type leads to the dissolve prompt. Any other type, or null when the
            // user is not in the list, leads to the leave prompt.
            if (getOwnType(teamMembers) == TeamMemberType.Owner) {
                HAlertDialog.Builder(activity)
                        .setTitle("温馨提示")
                        .setMessage("您确认要解散该群吗？")
                        .setSubmitButton("立即解散", object : HAlertDialog.OnButtonClickListener {
                            override fun onClick(dialog: HAlertDialog?) {
                                presenter.remove(team.id)
                            }
                        })
                        .setCancelButton("取消")
                        .build().show()
            }else {
                HAlertDialog.Builder(activity)
                        .setTitle("温馨提示")
                        .setMessage("您确认要退出该群吗？")
                        .setSubmitButton("立即退出", object : HAlertDialog.OnButtonClickListener {
                            override fun onClick(dialog: HAlertDialog?) {
                                presenter.exit(team.id)
                            }
                        })
                        .setCancelButton("取消")
                        .build().show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            // This is reachable only after an owner tapped the logo, because setMemberList
            // attaches the picker only in the owner branch.
            if (requestCode == 0 && data != null) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                val path = selectList[0].compressPath

                val file = File(path)
                presenter.updateGroupIcon(team.id, file)
            }
        }
    }

    override fun initPresenter(): GroupInfoCollection.Presenter {
        return GroupInfoCollection.Presenter()
    }

    override fun setMemberList(data: MutableList<TeamMember>) {
        teamMembers = data
        // Member user info is loaded in a second step, and setMemberUserInfoList fills the grid
        // when it arrives.
        presenter.getMemberInfoList(data)

        // The controls are driven by the role in the freshly fetched list, not by the Team passed
        // in.
        if (getOwnType(data) == TeamMemberType.Owner) {

            findViewById<ImageView>(R.id.btn_edit_room_name).visibility = View.VISIBLE

            findViewById<SuperButton>(R.id.btn_exit).isEnabled = true
            findViewById<SuperButton>(R.id.btn_exit).text = "解散该群"
            findViewById<ImageView>(R.id.iv_room_logo).setOnClickListener{
                PictureSelector.create(activity)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(true)
                        .enableCrop(true)
                        .withAspectRatio(1, 1)
                        .compress(true)
                        .forResult(0)
            }

        }else {

            findViewById<ImageView>(R.id.btn_edit_room_name).visibility = View.INVISIBLE

            findViewById<SuperButton>(R.id.btn_exit).isEnabled = true
            findViewById<SuperButton>(R.id.btn_exit).text = "退出该群"

            // An empty listener replaces any earlier picker listener, so a repeated call that
            // finds a non-owner also removes the icon change.
            findViewById<ImageView>(R.id.iv_room_logo).setOnClickListener{}
        }
    }

    override fun setMemberUserInfoList(data: MutableList<NimUserInfo>?) {
        // Clearing first keeps repeated calls from duplicating members. The invitation cell is
        // appended last so it always ends the grid.
        adapter.clear()
        adapter.addAll(data)
        adapter.addInvitation()
    }

    override fun handleSuccess(type: String?, value: String?) {
        // These type strings must match what the presenter reports; other values are ignored.
        when (type) {
            "update_icon" -> {
                ImageLoad.load(context!!, findViewById(R.id.iv_room_logo), value, R.drawable.ic_default_empty)
            }
            "update_name" -> {
                findViewById<TextView>(R.id.tv_room_name).text = value
            }
            "remove", "exit" -> {
                // This runs for both dissolve and leave, since the team's chat no longer applies
                // to this user.
                TeamMessageActivity.exit()
                backHelper.backward()
            }
        }
    }

    /**
     * This is a linear scan that returns the type of the first member whose account equals the
     * login mobile. It returns null if no member matches, for example with an empty list, and
     * callers treat null like a non-owner.
     */
    fun getOwnType(datas: List<TeamMember>): TeamMemberType? {
        for (data in datas) {
            if (TextUtils.equals(data.account, LoginManager.getInstance().login.mobile)) {
                return data.type
            }
        }
        return null
    }

}
