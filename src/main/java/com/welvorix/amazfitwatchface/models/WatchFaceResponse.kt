package com.welvorix.amazfitwatchface.models

/**
 * One page of faces and the paging figures that HomeViewModel stores.
 */
data class WatchFaceResponse(
    var items: List<WatchFaceItem> = ArrayList(),
    var pagination: Pagination = Pagination()
)
