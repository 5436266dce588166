/*
 * Shows a paged list of people, either those the user follows or the user's fans, and lets the
 * user follow someone from a row. initData reads the "type" extra and builds the adapter, and
 * initView asks the presenter for the first page. Each page comes back through setFirends, which
 * appends the rows, moves the shared page counter on and hooks up load-more. Pull-to-refresh and
 * refreshList set page back to 1, so the next result replaces the list instead of adding to it.
 * The isFirst flag decides whether loading and errors take over the whole list view.
 */
package com.dw.build_circle.ui.circle.friends

import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import com.dw.build_circle.R
import com.dw.build_circle.adapter.circle.FriendsAdapter
import com.dw.build_circle.bean.FirendsBean
import com.dw.build_circle.presenter.FriendsCollection
import com.dw.build_circle.ui.web.BestWebActivity
import com.dw.build_circle.widget.EmptyView
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.loper7.base.adapter.EasyRecyclerAdapter
import com.loper7.base.ui.BestWebElement
import com.loper7.base.utils.DisplayUtil
import com.ixvirel.basemvp.BaseMvpActivity
import com.ixvirel.http.exception.ApiException
import kotlinx.android.synthetic.main.activity_list.*

class FriendsActivity : BaseMvpActivity<FriendsCollection.View, FriendsCollection.Presenter>(),
    FriendsCollection.View {

    private lateinit var adapter: FriendsAdapter
    // Replaced in initData by the intent extra. Any value other than "follow" gets the fans title
    // and fans empty text.
    private var type = "follow"
    // Never assigned here, so every getFriends call sends an empty team id.
    private var teamId = ""


    // adapter is lateinit, so this has to run before initView and initListener use it.
    override fun initData() {
        type = intent.getStringExtra("type")
        adapter = FriendsAdapter(context, type)
    }

    override fun initView() {
        titleBar.setTitleText(if (type == "follow") "关注" else "粉丝")
        easyRecyclerView.setRefreshingColor(resources.getColor(R.color.colorAccent))
        easyRecyclerView.setEmptyView(
            EmptyView(
                context,
                R.drawable.ic_base_no_data,
                if (type == "follow") "您还没有关注的人" else "您还没有粉丝"
            )
        )
        easyRecyclerView.setLayoutManager(LinearLayoutManager(context))
        easyRecyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBackground_F9F9F9));
        easyRecyclerView.addItemDecoration(
            DividerDecoration(
                context.resources.getColor(R.color.transparent),
                DisplayUtil.dip2px(context, 0.6f),
                DisplayUtil.dip2px(context, 16f),
                0
            )
        )
        easyRecyclerView.setAdapter(adapter)
        // Asks for the first page. The answer arrives in setFirends.
        presenter.getFriends(teamId, type, page)

        // Set without any condition, so the caller's onActivityResult sees RESULT_OK whenever this
        // screen closes normally. CircleFragment reloads its counts on any result.
        setResult(RESULT_OK)

    }

    override fun initListener() {
        easyRecyclerView.setRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // With page at 1, setFirends clears the adapter before adding the new rows.
                page = 1
                presenter.getFriends(teamId, type, page)
            }
        })

        adapter.setOnItemHandlerListener(object : FriendsAdapter.OnItemHandlerListener {
            override fun onClickItem(position: Int) {
                BestWebElement.getBuilder(backHelper)
                    .setCls(BestWebActivity::class.java)
                    .setUrl("https://app.example/appPage/page3.html#/index?id=" + adapter.getItem(position).memberId)
                    .start()
            }

            override fun onClickButton(position: Int) {
                // base loading indicator, not the list progress override
                super@FriendsActivity.showLoading()
                val member = adapter.allData[position]
                presenter.saveFollow(member.memberId)
            }
        })
    }

    override fun initPresenter(): FriendsCollection.Presenter {
        return FriendsCollection.Presenter()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_list
    }

    override fun refreshList() {
        page = 1
        presenter.getFriends(teamId, type, page)
    }

    // For example, page 1 brings 10 rows: the adapter is cleared, page becomes 2 and load-more
    // will ask for page 2. A later empty page leaves page unchanged and shows the no-more footer.
    override fun setFirends(data: MutableList<FirendsBean.ListBean>?) {
        // After the first result, showLoading and requestException no longer replace the list with
        // the progress or error view.
        isFirst = false
        if (page <= 1) adapter.clear()
        if (data != null && data.size > 0) {
            page++
            adapter.setOnMoreShowListener(object : EasyRecyclerAdapter.OnMoreShowListener {
                override fun onMoreShow() {
                    presenter.getFriends(teamId, type, page)
                }
            })
        } else {
            adapter.showNoMore()
        }
        adapter.addAll(data)
    }

    // Left empty, so a finished follow does not change the row on screen.
    override fun HandleSuccess(member: FirendsBean.ListBean?) {
    }

    override fun showLoading() {
        if (isFirst) easyRecyclerView.showProgress()
    }

    override fun hideLoading() {
        super.hideLoading()
        // Also stops the swipe-refresh spinner, whichever request just ended.
        easyRecyclerView.setRefreshing(false)
    }

    override fun requestException(e: ApiException?) {
        super.requestException(e)
        if (isFirst) easyRecyclerView.showError()
    }
}
