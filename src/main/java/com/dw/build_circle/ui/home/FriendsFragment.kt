/*
 * Shows one team's follow or fan list as a paged, pull-to-refresh list, taking the team id and
 * list type from the fragment arguments. Refresh, first load and the adapter's load-more callback
 * all ask the presenter for a page. setFirends receives each page, and the shared page counter
 * moves forward only when a page has data. Clicking an item's button asks the presenter to add
 * that person to the team, and HandleSuccess marks the row once that succeeds.
 */
package com.dw.build_circle.ui.home

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager

import butterknife.BindView

import com.dw.build_circle.adapter.circle.InvitationFriendsAdapter
import com.dw.build_circle.bean.FirendsBean
import com.dw.build_circle.presenter.FriendsCollection
import com.dw.build_circle.ui.web.BestWebActivity
import com.dw.build_circle.widget.EmptyView
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.loper7.base.R
import com.loper7.base.ui.BestWebElement
import com.loper7.base.utils.DisplayUtil
import com.ixvirel.basemvp.BaseMvpFragment
import com.ixvirel.http.exception.ApiException

class FriendsFragment : BaseMvpFragment<FriendsCollection.View, FriendsCollection.Presenter>(), FriendsCollection.View {

    @BindView(R.id.easyRecyclerView)
    lateinit var easyRecyclerView: EasyRecyclerView
    lateinit var adapter: InvitationFriendsAdapter
    /**
     * Any value other than "follow" is treated as the fan list, both for the empty-view text and
     * in every presenter call.
     */
    private var type = "follow"
    private var teamId: String = ""


    /**
     * The adapter must be built here, since initView and initListener use the lateinit adapter and
     * would throw if it were unset.
     */
    override fun initData() {
        adapter = InvitationFriendsAdapter(context)
        // Throws if the fragment was created without arguments, so create it through newInstance.
        type = arguments!!.getString("type")
        teamId = arguments!!.getString("teamId")
    }

    override fun getLayout(): Int {
        return com.dw.build_circle.R.layout.view_easyrecyclerview
    }

    override fun initView() {
        easyRecyclerView.setRefreshingColor(resources.getColor(com.dw.build_circle.R.color.colorAccent))
        easyRecyclerView.setEmptyView(EmptyView(context, com.dw.build_circle.R.drawable.ic_base_no_data, if (type == "follow") "您还没有关注的人" else "您还没有粉丝"))
        easyRecyclerView.layoutManager = LinearLayoutManager(context)
        easyRecyclerView.setBackgroundColor(ContextCompat.getColor(context, com.dw.build_circle.R.color.colorBackground_F9F9F9))
        easyRecyclerView.addItemDecoration(DividerDecoration(context.resources.getColor(com.dw.build_circle.R.color.transparent), DisplayUtil.dip2px(context, 0.6f), DisplayUtil.dip2px(context, 16f), 0))
        easyRecyclerView.adapter = adapter

        // Resets paging so the first setFirends call clears the adapter before adding rows.
        page = 1
        presenter.getFriends(teamId, type, page)
    }

    override fun initListener() {
        easyRecyclerView.setRefreshListener {
            page = 1
            presenter.getFriends(teamId, type, page)
        }

        // No page change here, because setFirends already moved page past the last page loaded;
        // after page 1 returns rows, page is 2 and this call fetches 2.
        adapter.setOnMoreShowListener {
            presenter.getFriends(teamId, type, page)
        }

        adapter.setOnItemHandlerListener(object : InvitationFriendsAdapter.OnItemHandlerListener {
            override fun onClickButton(position: Int) {
                // Base loading indicator, not the list progress view
                super@FriendsFragment.showLoading()
                presenter.addMember2Team(teamId, adapter.getItem(position))
            }

            override fun onClickItem(position: Int) {
                BestWebElement.getBuilder(backHelper)
                        .setCls(BestWebActivity::class.java)
                        .setUrl("https://webapp.example/appPage/page3.html#/index?id=${adapter.getItem(position).memberId}")
                        .start()
            }

        })

    }

    override fun initPresenter(): FriendsCollection.Presenter {
        return FriendsCollection.Presenter()
    }

    /**
     * isFirst is cleared here, so showLoading and requestException use the full-list progress and
     * error views only before the first page arrives.
     */
    override fun setFirends(data: List<FirendsBean.ListBean>?) {
        isFirst = false
        if (page <= 1) {
            adapter.clear()
        }
        // An empty or null page ends paging and leaves page unchanged, so later load-more calls
        // would ask for the same page again.
        if (data == null || data.isEmpty()) {
            adapter.showNoMore()
        } else {
            page++
        }
        adapter.addAll(data)
    }

    override fun refreshList() {
        page = 1
        presenter.getFriends(teamId, type, page)
    }

    /**
     * Background reloads rely on the refresh spinner, which hideLoading stops.
     */
    override fun showLoading() {
        if (isFirst) {
            easyRecyclerView.showProgress()
        }
    }

    override fun hideLoading() {
        super.hideLoading()
        easyRecyclerView.setRefreshing(false)
    }

    override fun requestException(e: ApiException?) {
        super.requestException(e)
        if (isFirst) {
            easyRecyclerView.showError()
        }
    }

    /**
     * Changes the list item in place instead of reloading, so the row is redrawn with invite
     * disabled and the new label.
     */
    override fun HandleSuccess(member: FirendsBean.ListBean?) {
        member!!.canInvite = false
        member.showText = "邀请中"
        adapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * Stores both values under the keys that initData reads back.
         */
        fun newInstance(teamId: String, type: String): FriendsFragment {
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("teamId", teamId)
            val fragment = FriendsFragment()
            fragment.arguments = bundle
            return fragment
        }

    }
}
