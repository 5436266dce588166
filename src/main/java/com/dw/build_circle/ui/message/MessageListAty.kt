/*
 * Shows a paged list of system messages with pull-to-refresh and load-more, and lets the user open
 * or delete a message. Each presenter request comes back through a view callback. getList resets
 * or extends the adapter and advances page. getInfo opens the message's HTML in a web screen.
 * delete reloads from page 1. The activity reports RESULT_OK to its caller once the list opens and
 * again after a message is opened or deleted.
 */
package com.dw.build_circle.ui.message

import android.app.Activity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager

import com.dw.build_circle.R
import com.dw.build_circle.adapter.message.MessageAdapter
import com.dw.build_circle.bean.MessageInfo
import com.dw.build_circle.bean.MessageListBean
import com.dw.build_circle.presenter.MessageCollection.MessageListPresenter
import com.dw.build_circle.presenter.MessageCollection.MessageListView
import com.dw.build_circle.ui.web.BestWebActivity
import com.loper7.base.ui.BestWebElement
import com.ixvirel.basemvp.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_list.*

/**
 * 消息列表
 */
class MessageListAty : BaseMvpActivity<MessageListView, MessageListPresenter>(), MessageListView {
    // Created in initData; initView and initListener both use it, so it must exist before them.
    lateinit var adapter: MessageAdapter

    override fun getContentViewId(): Int = R.layout.activity_list

    override fun initData() {
        adapter = MessageAdapter(this)
    }

    override fun initView() {
        titleBar.setTitleText("系统消息")
        easyRecyclerView.run {
            setRefreshingColor(resources.getColor(R.color.colorAccent))
            setItemAnimator(DefaultItemAnimator())
            setLayoutManager(LinearLayoutManager(this@MessageListAty.context))
            setAdapter(this@MessageListAty.adapter)
        }
        // The first page is requested here, and its result arrives in getList.
        presenter.getList(page)
        setResult(Activity.RESULT_OK)
    }

    override fun initListener() {
        easyRecyclerView.setRefreshListener {
            // Resetting page to 1 makes getList clear the adapter instead of appending.
            page = 1
            presenter.getList(page)
        }
        adapter.setOnHandlerListener(object : MessageAdapter.OnHandlerListener{
            override fun onClick(position: Int) {
                presenter.getInfo(adapter.getItem(position).id)
                // The item is marked viewed locally without waiting for the detail response, then
                // the whole list is redrawn.
                adapter.getItem(position).isViewed = true
                adapter.notifyDataSetChanged()
            }

            override fun onRemove(position: Int) {
                // base loading indicator, not the list progress shown on first load
                super@MessageListAty.showLoading()
                // The list is reloaded from page 1 in delete once the presenter confirms.
                presenter.delete(adapter.getItem(position).id)
            }
        })
    }

    override fun initPresenter(): MessageListPresenter = MessageListPresenter()

    override fun getList(data: MessageListBean?) {
        // After the first response, showLoading stops showing the list's progress view.
        isFirst = false
        // A page of 1 or less replaces the content, and later pages are appended.
        if (page <= 1) adapter.clear()
        if ((data?.list != null)&&(data.list.isNotEmpty()))
        {
            // Example: page 1 returns items, so page becomes 2 and the next load-more requests
            // page 2. An empty or null list instead calls showNoMore and stops paging.
            page++
            adapter.setOnMoreShowListener {
                presenter.getList(page)
            }
        }else {
            adapter.showNoMore()
        }
        // A null data or list adds nothing.
        adapter.addAll(data?.list)
    }

    override fun getInfo(data: MessageInfo?) {
        this.setResult(Activity.RESULT_OK)
        // Opens the message's HTML content in BestWebActivity.
        BestWebElement.getBuilder(backHelper)
                .setCls(BestWebActivity::class.java)
                .setHtmlData(data!!.contentWeb)
                .setTitle("消息详情")
                .start()
    }

    override fun delete(data: String?) {
        setResult(Activity.RESULT_OK)
        page = 1
        presenter.getList(page)
    }

    override fun showLoading() {
        // Only the first load uses the list's progress view; refreshes rely on the pull-to-refresh
        // spinner.
        if (isFirst) easyRecyclerView.showProgress()
    }

    override fun hideLoading() {
        super.hideLoading()
        // Also stops the pull-to-refresh spinner started by a swipe.
        easyRecyclerView.setRefreshing(false)
    }
}
