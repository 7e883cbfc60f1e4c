package com.qihoo.browser.scanner.portrait

import com.qihoo.browser.scanner.activity.BaseActivity

/** The page of a portrait job's results, the host of PortraitResultAdapter's grid. */
class AiPortraitResultActivity : BaseActivity()
