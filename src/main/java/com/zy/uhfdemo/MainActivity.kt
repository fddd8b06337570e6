package com.zy.uhfdemo

import android.os.Bundle
import android.view.View
import android.widget.TextView

class MainActivity : BaseActivity() {

    var time:Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initUHF()
        findViewById<TextView>(R.id.tv_scanning).setOnClickListener(View.OnClickListener {
            time = System.currentTimeMillis()
            // Nothing is shown when there is no reader yet or no tag answers.
            mReader?.inventorySingleTag()?.also {
                // These reads have no effect; only toString of the whole tag is shown.
                it.tid// 取TID
                it.epc // 取EPC
                it.user // 取用户数据
            }?.run { toastMessage(this.toString()) }
        })
    }
}
