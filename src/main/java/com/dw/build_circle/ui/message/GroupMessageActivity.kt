package com.dw.build_circle.ui.message

import android.app.Activity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager

import com.dw.build_circle.R
import com.dw.build_circle.adapter.message.GroupMessageAdapter
import com.dw.build_circle.bean.ChatGroupMessageBean
import com.dw.build_circle.presenter.GroupMessageCollection
import com.dw.build_circle.widget.EmptyView
import com.jude.easyrecyclerview.EasyRecyclerView
import com.loper7.layout.TitleBar
import com.ixvirel.basemvp.BaseMvpActivity

class GroupMessageActivity : BaseMvpActivity<GroupMessageCollection.View, GroupMessageCollection.Presenter>(), GroupMessageCollection.View {

    lateinit var adapter: GroupMessageAdapter

    override fun getContentViewId(): Int {
        return R.layout.activity_list
    }

    override fun initData() {
        adapter = GroupMessageAdapter(this)
    }

    override fun initView() {
        findViewById<TitleBar>(R.id.titleBar).setTitleText("群通知")
        findViewById<EasyRecyclerView>(R.id.easyRecyclerView).setRefreshingColor(resources.getColor(R.color.colorAccent))
        findViewById<EasyRecyclerView>(R.id.easyRecyclerView).setEmptyView(EmptyView(context, R.drawable.ic_base_no_data, "暂无群通知消息"))
        findViewById<EasyRecyclerView>(R.id.easyRecyclerView).setItemAnimator(DefaultItemAnimator())
        findViewById<EasyRecyclerView>(R.id.easyRecyclerView).setLayoutManager(LinearLayoutManager(context))
        findViewById<EasyRecyclerView>(R.id.easyRecyclerView).setAdapter(adapter)

        page = 1
        presenter.getChatGroupMessage(page)
    }

    override fun initListener() {
        findViewById<EasyRecyclerView>(R.id.easyRecyclerView).setRefreshListener {
            page = 1
            presenter.getChatGroupMessage(page)
        }
        adapter.setOnMoreShowListener {
            presenter.getChatGroupMessage(page)
        }
        adapter.setOnHandlerListener(object : GroupMessageAdapter.OnHandlerListener {
            override fun onAgree(position: Int) {
                super@GroupMessageActivity.showLoading()
                presenter.handleGroupMessage(adapter.getItem(position), "2")
            }

            override fun onRefused(position: Int) {
                super@GroupMessageActivity.showLoading()
                presenter.handleGroupMessage(adapter.getItem(position), "1")
            }

            override fun onRemove(position: Int) {
                super@GroupMessageActivity.showLoading()
                presenter.remove(adapter.getItem(position))
            }

            override fun onClick(position: Int) {
            }

        })
    }

    override fun initPresenter(): GroupMessageCollection.Presenter {
        return GroupMessageCollection.Presenter()
    }

    override fun setMessageList(data: MutableList<ChatGroupMessageBean>?) {
        isFirst = false
        if (page == 1) {
            adapter.clear()
        }
        adapter.addAll(data)
        if (data != null && data.size > 0) {
            page++
        } else {
            adapter.showNoMore()
        }
    }

    override fun handleSuccess(type: String?, message: ChatGroupMessageBean?) {
        when (type) {
            "remove" -> {
                adapter.remove(message)
            }
            "1" -> {
                message!!.status = 1
            }
            "2" -> {
                message!!.status = 2
            }
        }
        adapter.notifyDataSetChanged()
        setResult(Activity.RESULT_OK)
    }

    override fun showLoading() {
        if (isFirst) {
            findViewById<EasyRecyclerView>(R.id.easyRecyclerView).showProgress()
        }
    }

    override fun hideLoading() {
        super.hideLoading()
        findViewById<EasyRecyclerView>(R.id.easyRecyclerView).setRefreshing(false)
    }

}
