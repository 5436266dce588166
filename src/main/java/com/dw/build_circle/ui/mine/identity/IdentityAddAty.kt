/*
 * Lets the user pick a category through up to three levels: a one-row grid of first-level types, a
 * list of second-level types, and an optional third list. Each getChildType callback fills the
 * list for its level, marks the first entry and asks the presenter for the next level, so the
 * levels load one after another. mFirstID and mTwoID hold the chosen ids. Picking an entry with no
 * children returns the joined id path as categoryPositionID through setResult and closes the
 * screen.
 */
package com.dw.build_circle.ui.mine.identity

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.ListView

import com.dw.build_circle.R
import com.dw.build_circle.adapter.mine.FirstTypeAdapter
import com.dw.build_circle.adapter.mine.SecondTypeAdapter
import com.dw.build_circle.bean.TypeBean
import com.dw.build_circle.presenter.IdentityCollection
import com.loper7.base.utils.DisplayUtil
import com.ixvirel.basemvp.BaseMvpActivity

class IdentityAddAty : BaseMvpActivity<IdentityCollection.IdentityAddView, IdentityCollection.IdentityAddPresenter>(), IdentityCollection.IdentityAddView {

    override fun initPresenter(): IdentityCollection.IdentityAddPresenter {
        return IdentityCollection.IdentityAddPresenter()
    }

    var id: String = ""
    var name: String = ""
    /**
     * Stays -1 when the caller passes no "CompanyId" extra, and is passed back unchanged in the
     * result.
     */
    var companyID: Int = -1
    var types = ArrayList<TypeBean>()
    /**
     * Each adapter is built around the same list that getChildType clears and refills, so the
     * lists must be changed in place; assigning a new list would leave the adapter showing old
     * data.
     */
    var firstAdapter = FirstTypeAdapter(types, this)

    var secondTypes = ArrayList<TypeBean>()
    var secondAdapter = SecondTypeAdapter(secondTypes, this)

    var thirdTypes = ArrayList<TypeBean>()
    var thirdAdapter = SecondTypeAdapter(thirdTypes, this)

    /**
     * mFirstID keeps a trailing comma so that id + "," + mFirstID + mTwoID gives a path such as
     * "5,12,30".
     */
    var mFirstID = ""
    var mTwoID = ""

    override fun initData() {
        id = intent.getStringExtra("id")
        name = intent.getStringExtra("name")
        companyID = intent.getIntExtra("CompanyId", -1)
        Log.e("devtag", "id " + id + "--------" + name + "-------" + companyID);
    }

    override fun initView() {
        val grid = findViewById<GridView>(R.id.grid_view)
        grid.adapter = firstAdapter

        val secondList = findViewById<ListView>(R.id.list_second)
        secondList.adapter = secondAdapter

        val thirdList = findViewById<ListView>(R.id.list_third)
        thirdList.adapter = thirdAdapter

        // Starts the chain with level 1 for the id and name given by the caller.
        presenter.getChildType(id, name, 1)
    }

    override fun initListener() {
        firstAdapter.setClick(object : FirstTypeAdapter.MyClick {
            override fun select(index: Int) {
                // Clearing every flag first keeps exactly one first-level entry selected.
                for (i in types.indices) {
                    types[i].isSelected = false
                }
                mFirstID = types[index].id + ","
                types[index].isSelected = true
                firstAdapter.notifyDataSetChanged()

                presenter.getChildType(types[index].id, types[index].name, 2)
            }

        })
        secondAdapter.setClick(object : SecondTypeAdapter.MyClick {
            override fun select(index: Int) {
                for (i in secondTypes.indices) {
                    secondTypes[i].isSelected = false
                }
                secondTypes[index].isSelected = true
                secondAdapter.notifyDataSetChanged()

                // A subNumber of 0 ends the choice here: with id "5", mFirstID "12," and mTwoID
                // "30", the result path is "5,12,30".
                if (secondAdapter.getItem(index).subNumber == 0) {
                    mTwoID = secondTypes[index].id
                    val intent=Intent()
                    intent.putExtra("id", secondAdapter.getItem(index).id)
                    intent.putExtra("companyID",companyID)
                    intent.putExtra("categoryPositionID",id+","+mFirstID+mTwoID)
                    setResult(RESULT_OK,intent)
                    finish()
                } else {
                    mTwoID = secondTypes[index].id
                    // Otherwise the third list is loaded for this entry, and the path is finished
                    // only when a third-level entry is tapped.
                    presenter.getChildType(secondTypes[index].id, secondTypes[index].name, 3)
                }

            }
        })

        thirdAdapter.setClick(object : SecondTypeAdapter.MyClick {
            override fun select(index: Int) {
                val intent=Intent()
                intent.putExtra("id",thirdTypes[index].id)
                intent.putExtra("companyID",companyID)
                // Adds the third-level id to the path, for example "5,12,30,41".
                intent.putExtra("categoryPositionID",id+","+mFirstID+mTwoID+","+thirdTypes[index].id)
                setResult(RESULT_OK,intent)
                finish()

            }

        })
    }

    override fun getParentType(data: List<TypeBean>?) {
    }

    override fun getChildType(data: List<TypeBean>?, level: Int) {
        when (level) {
            1 -> {
                types.clear()
                // data!! throws on a null reply, and types[0] throws on an empty one.
                types.addAll(data!!)
                types[0].isSelected = true
                firstAdapter.notifyDataSetChanged()

                val grid = findViewById<GridView>(R.id.grid_view)
                changeGridView(grid)

                // The first entry is picked by default, so the second level loads without any tap.
                presenter.getChildType(types[0].id, types[0].name, 2)
                mFirstID = types[0].id + ","
            }

            2 -> {
                secondTypes.clear()
                secondTypes.addAll(data!!)
                secondAdapter.notifyDataSetChanged()

                // The third list is shown and filled only when the first second-level entry has
                // children; otherwise it is hidden.
                if (secondTypes[0].subNumber != 0) {
                    secondTypes[0].isSelected = true
                    secondAdapter.notifyDataSetChanged()

                    presenter.getChildType(secondTypes[0].id, secondTypes[0].name, 3)

                    val thirdList = findViewById<ListView>(R.id.list_third)
                    thirdList.visibility = View.VISIBLE

                    mTwoID = secondTypes[0].id
                } else {
                    val thirdList = findViewById<ListView>(R.id.list_third)
                    thirdList.visibility = View.GONE
                }
            }

            3 -> {
                thirdTypes.clear()
                thirdTypes.addAll(data!!)
                thirdAdapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * 按各项文字长度设置横向GridView的总宽度
     * @param gridView GridView控件
     */
    private fun changeGridView(gridView: GridView) {
        // Sums a width for each item: 70dp for names of up to 4 characters, plus 10dp for each
        // further character.
        val itemWidth = DisplayUtil.dip2px(activity, 70f)
        val itemSpace = DisplayUtil.dip2px(activity, 10f)
        val listAdapter = gridView.adapter
        var mWidth = 0
        for (i in types.indices) {
            //根据控件字数长度设置宽度
            // 单项宽度
            val itemWidths = if (types[i].name.length > 4) {
                // A 6-character name gives (6 - 4) * 10 + 70 = 90dp.
                DisplayUtil.dip2px(activity, (types[i].name.length - 4) * 10 + 70f) // 超过4个字后每个字多10dp
            } else {
                DisplayUtil.dip2px(activity, 70f)
            }
            mWidth += itemWidths // 格子总宽度值
        }
        // Adds one 10dp gap between each pair of items: three items of 70, 90 and 70dp come to
        // 250dp in all.
        mWidth += (listAdapter.count - 1) * itemSpace  // 算上所有项的间隔
        val params = LinearLayout.LayoutParams(
                mWidth, DisplayUtil.dip2px(activity, 42f))
        gridView.layoutParams = params
        gridView.columnWidth = itemWidth
        gridView.horizontalSpacing = itemSpace
        gridView.stretchMode = GridView.NO_STRETCH
        // Setting one column per item keeps every item on a single row, which the total width
        // above is sized to hold.
        gridView.numColumns = listAdapter.count
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_identity_add;
    }

}
