package com.qihoo.browser.scanner.portrait.entity

import java.io.Serializable

/** One AI tool in the home page's header; type picks its icon. */
data class AIHeaderGuide(val type: Int, val title: String)

/** A template card: background is a drawable, color a "#RRGGBB" text. */
data class AiPicture(val title: String, val desc: String, val background: Int, val text: String, val color: String, val image: String)

/** A portrait example: its thumbnail, and the template and full image it opens with. */
data class Photo(val thumb: String, val name: String?, val template: String, val image: String) : Serializable

/** A row of portrait examples of one type (job_photo, photo or head). */
data class AIPictureBean(val type: String, val photos: List<Photo>?, val tabName: String)

/** The AI photo pages of one list type (AiPhotoActivity's template or photo type), tab by tab. */
data class AiPhoto(val type: String, val tabs: List<AiPhotoTab>) : Serializable

/** A tab of AiPhoto: its id and its photos. */
data class AiPhotoTab(val id: Int, val photos: List<Photo>) : Serializable
