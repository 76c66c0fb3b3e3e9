package app.event2

//浏览过的offerID列表
data class FootPrintEvent(val offIds: List<String> )
