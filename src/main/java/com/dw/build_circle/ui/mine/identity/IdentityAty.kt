/*
 * Shows the user's identity categories and company-member entries in one list, and sends each
 * adapter action to a presenter call or a child screen. initView attaches the adapter and layout
 * manager, then asks the presenter for identity info. The presenter answers through the
 * IdentityView callbacks below, which refill the adapter. Child screens open through backHelper
 * with request codes 101 (add), 102 (auth or work edits) and 103 (company auth). onActivityResult
 * turns a successful 101 into an add request and a 102 into a reload, and edit or hide results
 * also trigger a refetch rather than patching rows locally.
 */
package com.dw.build_circle.ui.mine.identity

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import butterknife.BindView
import com.dw.build_circle.LoginManager
import com.dw.build_circle.adapter.mine.IdentityAdapter
import com.dw.build_circle.bean.AuthInfoBean
import com.dw.build_circle.bean.IdentityInfoBean
import com.dw.build_circle.bean.IdentityWorkBean
import com.dw.build_circle.bean.SoonUserInfoBean
import com.dw.build_circle.bean.UserAllNumberBean
import com.dw.build_circle.nim.session.SessionHelper
import com.dw.build_circle.presenter.IdentityCollection
import com.dw.build_circle.ui.CompanyAuthActivity
import com.dw.build_circle.ui.MyLinea
import com.dw.build_circle.ui.mine.realname.AuthResultAty
import com.dw.build_circle.ui.mine.realname.RealNameHintAty
import com.dw.build_circle.ui.web.BestWebActivity
import com.dw.build_circle.widget.MyRelationDialog
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.loper7.base.R
import com.loper7.base.ui.BestWebElement
import com.loper7.base.utils.DisplayUtil
import com.loper7.base.widget.alertdialog.HAlertDialog
import com.ixvirel.basemvp.BaseMvpActivity
import com.ixvirel.http.exception.ApiException
import java.io.Serializable

class IdentityAty : BaseMvpActivity<IdentityCollection.IdentityView, IdentityCollection.IdentityPresenter>(), IdentityCollection.IdentityView {

    /**
     * A single adapter serves both data sets: addAll fills the identity groups and setList the
     * company-member list. Its click field is filled in initListener.
     */
    var adapter = IdentityAdapter(activity)

    /**
     * Set true when an identity-group auth or work screen opens, and false when the company-member
     * variants open one.
     */
    var isNewAll = false

    var islookSoon = false

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    @BindView(R.id.easyRecyclerView)
    lateinit var easyRecyclerView: EasyRecyclerView
    /**
     * Kept so ScrollEnabled can reach it. It stays null until initView assigns it, so the !! there
     * depends on initView having run.
     */
    var mLinearLayoutManager: MyLinea? = null

    override fun getContentViewId(): Int {
        return com.dw.build_circle.R.layout.activity_identity
    }

    override fun initView() {
        easyRecyclerView.adapter = adapter
        easyRecyclerView.setRefreshingColor(resources.getColor(com.dw.build_circle.R.color.colorAccent))
        mLinearLayoutManager = MyLinea(context)
        easyRecyclerView.layoutManager = mLinearLayoutManager
        easyRecyclerView.setBackgroundColor(ContextCompat.getColor(context, com.dw.build_circle.R.color.colorWhite))
        // The divider color and the dp sizes are converted to pixels through DisplayUtil before
        // the decoration is built.
        easyRecyclerView.addItemDecoration(
            DividerDecoration(
                context.resources.getColor(com.dw.build_circle.R.color.colorBorder),
                DisplayUtil.dip2px(context, 0.5f),
                DisplayUtil.dip2px(context, 15f),
                DisplayUtil.dip2px(context, 15f)
            )
        )
        // Requested only after the adapter and layout manager are attached, so the getIdentityInfo
        // callback has a list to fill.
        presenter.getIdentityInfo()
        islookSoon = false
    }

    override fun initData() {

    }

    override fun initListener() {
        // Every item action from the adapter lands here. Most actions either call the presenter,
        // whose result comes back through a view callback below, or open a child screen for a
        // result.
        adapter.click = object : IdentityAdapter.MyClick {
            override fun edit(type: String?, data: IdentityInfoBean.IdentityGroupBean?) {
                // Edit on an identity group sends -1 as the company id, an empty position and a
                // last flag of true. This matches onActivityResult, where a missing company id
                // (-1) also yields true.
                presenter.editIdentity(data!!.categoryId, type, -1, "", true)
            }

            override fun LookSoonNumber() {
            }

            override fun commitAuth(bean: IdentityInfoBean.IdentityGroupBean?) {
                // Login type 0 blocks identity auth. The dialog's submit button requests auth
                // info, and the getAuthInfo callback decides which real-name screen to open.
                if (LoginManager.getInstance().login.type == 0) {
                    HAlertDialog.Builder(context)
                        .setTitle("温馨提示")
                        .setMessage("完成实名认证才可认证身份")
                        .setCancelButton("我再想想")
                        .setSubmitButton("立即认证") { dialog: HAlertDialog ->
                            presenter.getAuthInfo()
                        }.build().show()
                    return
                }
                val intent = Intent(activity, IdentityAuthAty::class.java)
                intent.putExtra("id", bean!!.categoryId)
                intent.putExtra("name", bean.title)
                intent.putExtra("status", bean.authStatus)
                intent.putExtra("remark", bean.authRemarks)
                // Images are attached only when present, so the child screen sees a missing extra
                // rather than a null list.
                if (bean.authImages != null) {
                    intent.putStringArrayListExtra("imgs", bean.authImages)
                }
                // With request code 102, a RESULT_OK return makes onActivityResult reload the
                // identity list.
                backHelper!!.forward(intent, 102)
                isNewAll = true
            }

            override fun commitWork(bean: IdentityInfoBean.IdentityGroupBean?) {
                val intent = Intent(activity, IdentityWorkAty::class.java)
                intent.putExtra("id", bean!!.categoryId)
                intent.putExtra("name", bean.lastTitle)
                // The achievement list is sent only when it is non-empty.
                if (bean.achievement != null && bean.achievement.size > 0) {
                    intent.putExtra("list", bean.achievement)
                }
                backHelper!!.forward(intent, 102)
                isNewAll = true
            }

            override fun add(id: String, name: String) {
                // A category named exactly "公司" goes to company auth with request 103, which
                // onActivityResult does not act on. Every other name goes to IdentityAddAty with
                // 101, whose result becomes an "add" edit.
                if ("公司" == name) {
                    val intent = Intent(activity, CompanyAuthActivity::class.java)
                    intent.putExtra("id", id)
                    intent.putExtra("name", name)
                    intent.putExtra("isAgain", false)
                    backHelper!!.forward(intent, 103)
                } else {
                    val intent = Intent(activity, IdentityAddAty::class.java)
                    intent.putExtra("id", id)
                    intent.putExtra("name", name)
                    backHelper!!.forward(intent, 101)
                }
            }

            override fun newAdd(companyId: String?, companyName: String?) {
                val intent = Intent(activity, IdentityAddAty::class.java)
                // toInt throws on a null or non-numeric companyId.
                intent.putExtra("CompanyId", companyId!!.toInt())
                // A fixed category id "6" is passed along with the numeric company id.
                intent.putExtra("id", "6")
                intent.putExtra("name", companyName)
                backHelper!!.forward(intent, 101)
            }

            override fun NewEdit(id: String?, type: String?) {
                // Only "hide" and "show" reach the presenter; any other type, including null, does
                // nothing.
                when (type) {
                    "hide", "show" -> presenter.hiddenCompany(id, type)
                }
            }

            override fun NewSoonEdit(id: String?, categoryId: String?, type: String?) {
                // A null or empty id maps to -1; otherwise the id is parsed, so a non-numeric id
                // throws NumberFormatException. For example, "12" sends 12 and "" sends -1. The
                // last flag is false here, unlike edit.
                if (TextUtils.isEmpty(id)) {
                    presenter.editIdentity(categoryId, type, -1, "", false)
                } else {
                    presenter.editIdentity(categoryId, type, id!!.toInt(), "", false)
                }
            }

            override fun NewCommitAuth(companyId: String?, bean: UserAllNumberBean.ListBean?) {
                Log.e("devuser", "NewCommitAuth id $companyId")
                val intent = Intent(activity, IdentityAuthAty::class.java)
                intent.putExtra("id", bean!!.categoryId)
                intent.putExtra("name", bean.title)
                intent.putExtra("status", bean.authStatus)
                intent.putExtra("remark", bean.authRemarks)
                intent.putExtra("CompanyId", companyId)
                if (bean.authImages != null) {
                    intent.putStringArrayListExtra("imgs", bean.authImages as ArrayList<String>)
                }
                backHelper!!.forward(intent, 102)
                isNewAll = false
            }

            override fun NewCommitWork(
                companyId: String?,
                categoryId: String?,
                achievements: List<IdentityWorkBean>?,
                name: String?,
                isSubject: String?
            ) {
                Log.e("devuser", "NewCommitAuth id $companyId")
                val intent = Intent(activity, IdentityWorkAty::class.java)
                // The "id" extra carries categoryId here, while companyId goes into
                // "CompanyId".
                intent.putExtra("id", categoryId)
                intent.putExtra("name", name)
                intent.putExtra("CompanyId", companyId)
                // isSoon is false only when isSubject is exactly "1". A null value counts as true.
                if ("1" == isSubject) {
                    intent.putExtra("isSoon", false)
                } else {
                    intent.putExtra("isSoon", true)
                }
                if (achievements != null && achievements.size > 0) {
                    intent.putExtra("list", achievements as Serializable)
                }
                backHelper!!.forward(intent, 102)
                isNewAll = false
            }

            override fun ScrollEnabled(isScroll: Boolean) {
                // The adapter toggles vertical scrolling of the list through the layout manager.
                // The !! requires that initView has already set mLinearLayoutManager.
                mLinearLayoutManager!!.setmCanVerticalScroll(isScroll)
            }

            override fun AuthenticationFaild(id: String?, remarks: String?) {
                // Shows the rejection remarks. Resubmitting reopens company auth with isAgain
                // true, under the same request code 103 that add uses with isAgain false.
                HAlertDialog.Builder(context)
                    .setTitle("认证失败")
                    .setMessage(remarks)
                    .setCancelButton("我再想想")
                    .setSubmitButton("重新认证") {
                        val intent = Intent(activity, CompanyAuthActivity::class.java)
                        intent.putExtra("id", id)
                        intent.putExtra("isAgain", true)
                        backHelper!!.forward(intent, 103)
                    }.build().show()
            }

            override fun NewCompanyCommitWork(id: String?, isSubject: String?, achievements: List<IdentityWorkBean>?, name: String?) {
                TODO("Not yet implemented")
            }

            override fun deleteCompany(id: Int) {
                presenter.deleteSoonNumber(id)
            }

            override fun SoonLookInfo(id: String?) {
                // The presenter's reply arrives in subjectInfo, which opens the contact dialog.
                presenter.subjectInfo(id)
            }
        }
    }

    override fun getIdentityInfo(bean: List<IdentityInfoBean>?) {
        // Clearing isFirst means later loads no longer show the full-screen progress or error
        // views in showLoading and requestException.
        isFirst = false
        // A null list keeps the current items but still notifies the adapter.
        if (bean != null) {
            adapter.removeAll()
            adapter.addAll(bean)
        }
        adapter.notifyDataSetChanged()
    }

    override fun editIdentity(msg: String?, isFinish: Boolean) {
        // Any edit result triggers a full reload instead of updating the affected row.
        showSuccessMessage(msg)
        presenter.getIdentityInfo()
    }

    override fun uploadImageSuccess(imgs: List<String>?, type: Int) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, and so is request 103.
        if (resultCode == RESULT_OK) when (requestCode) {
            101 -> {//添加某条
                val id = data!!.getStringExtra("id")
                // companyID defaults to -1 when absent, and the last argument is true exactly when
                // no company id came back. For example, companyID 7 gives false, while an absent
                // one gives -1 and true.
                val companyId = data.getIntExtra("companyID", -1)
                val companyPosition = data.getStringExtra("categoryPositionID")
                presenter.editIdentity(id, "add", companyId, companyPosition, companyId <=-1)
            }
            102 -> {//编辑完成
                presenter.getIdentityInfo()
            }
        }
    }


    override fun initPresenter(): IdentityCollection.IdentityPresenter {
        return IdentityCollection.IdentityPresenter()
    }

    override fun showLoading() {
        // The progress view appears only before the first identity list arrives. Later loads rely
        // on the refresh indicator, which hideLoading stops.
        if (isFirst) easyRecyclerView.showProgress()
    }

    override fun hideLoading() {
        super.hideLoading()
        easyRecyclerView.setRefreshing(false)
    }

    override fun requestException(err: ApiException) {
        super.requestException(err)
        // As with loading, the error view replaces the list only while no identity list has yet
        // been received.
        if (isFirst) {
            easyRecyclerView.showError()
        }
    }

    override fun getAuthInfo(bean: AuthInfoBean?) {
        // Routing order: a null bean goes to the real-name hint screen. Otherwise company status
        // wins over personal, sent with type 1 versus type 2. A bean with neither also falls back
        // to the hint screen.
        if (bean == null) {
            backHelper!!.forward(RealNameHintAty::class.java)
        } else {
            if (bean.company != null) {
                val intent = Intent(activity, AuthResultAty::class.java)
                intent.putExtra("status", bean.company.status)
                intent.putExtra("remark", bean.company.remarks)
                intent.putExtra("type", 1)
                backHelper!!.forward(intent)
            } else if (bean.personal != null) {
                val intent = Intent(activity, AuthResultAty::class.java)
                intent.putExtra("status", bean.personal.status)
                intent.putExtra("remark", bean.personal.remarks)
                intent.putExtra("type", 2)
                backHelper!!.forward(intent)
            } else {
                backHelper!!.forward(RealNameHintAty::class.java)
            }
        }
    }

    /**
     * When isFinish is true, the full reload notifies the adapter itself. Otherwise only the new
     * list is redrawn.
     */
    override fun getAllUserNumber(bean: List<UserAllNumberBean>?, isFinish: Boolean) {
        // The list is stored before either branch, so both the reload and the plain redraw show
        // it.
        adapter.setList(bean)
        if (isFinish) {
            presenter.getIdentityInfo()
        } else {
            adapter.notifyDataSetChanged()

        }
    }

    override fun hiddenCompany(msg: String?, companyId: String?) {
        showSuccessMessage(msg)
        // After hide, show or delete, only the company list is refetched, with isFinish false, so
        // the identity list is not reloaded.
        presenter.getAllUserNumber(1, false)
    }

    override fun subjectInfo(data: SoonUserInfoBean?) {
        // A null detail opens no dialog.
        if (data != null) {
            MyRelationDialog(context, object : MyRelationDialog.OnClickRelationListener {
                override fun ContactClick() {
                    SessionHelper.startP2PSession(activity, data.mobile)
                }

                override fun RelayoutClick(id: String?, state: String?) {
                    // States "1" and "2" are switched to 4, and states "3" and "4" to 1. Other
                    // states and null do nothing, and the id must parse as an Int.
                    when (state) {
                        "2", "1" -> presenter.changeSoonState(id!!.toInt(), 4)
                        "3", "4" -> presenter.changeSoonState(id!!.toInt(), 1)
                    }
                }

                override fun toWeb(userId: String?) {
                    // Opens the profile page in BestWebActivity with userId in the query string. A
                    // null userId is inserted as the text "null" by the string template.
                    BestWebElement.getBuilder(backHelper)
                        .setCls(BestWebActivity::class.java)
                        .setUrl("https://app.example/appPage/page3.html#/index?id=${userId}")
                        .start()
                }

            }, false, data).show()
        }
    }


}
