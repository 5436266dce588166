/*
 * Shows a list of help types passed in by the caller and returns the one the user taps. initData
 * must run before initView, because the adapter and list it creates are used there. initListener
 * finishes the screen with the chosen TypeBean under "type" as RESULT_OK.
 */
package com.dw.build_circle.ui.wiki

import android.app.Activity
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import butterknife.BindView
import com.dw.build_circle.adapter.wiki.TypeAdapter
import com.dw.build_circle.bean.TypeBean
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.decoration.DividerDecoration
import com.loper7.base.R
import com.loper7.base.ui.BaseActivity
import com.loper7.base.utils.DisplayUtil

class HelpTypeAty : BaseActivity() {

    lateinit var adapter: TypeAdapter
    lateinit var list: ArrayList<TypeBean>

    /**
     * The id comes from the base library's R, imported here as R, while the layout and colours use
     * the app's R by its full name.
     */
    @BindView(R.id.easyRecyclerView)
    lateinit var easyRecyclerView: EasyRecyclerView
    override fun getContentViewId(): Int {
        return com.dw.build_circle.R.layout.activity_help_type
    }

    override fun initData() {
        // The caller must put an ArrayList of TypeBean under "list"; a missing extra makes the
        // cast fail.
        list = intent.getSerializableExtra("list") as ArrayList<TypeBean>
        adapter = TypeAdapter(this)
    }

    override fun initView() {
        easyRecyclerView.adapter = adapter
        easyRecyclerView.layoutManager = LinearLayoutManager(context)
        easyRecyclerView.setBackgroundColor(ContextCompat.getColor(context, com.dw.build_circle.R.color.colorWhite))
        //分割线
        val dividerColor = context.resources.getColor(com.dw.build_circle.R.color.colorBorder)
        // Dividers are half a dip high, converted to pixels, with no side insets.
        val dividerHeight = DisplayUtil.dip2px(context, 0.5f)
        easyRecyclerView.addItemDecoration(DividerDecoration(dividerColor, dividerHeight, 0,0))
        adapter.addAll(list)
    }

    override fun initListener() {
        adapter.setClick(object : TypeAdapter.MyClick {
            override fun selected(bean: TypeBean) {
                var intent = Intent()
                intent.putExtra("type", bean)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }
}
