package lastphoto

/**
 * The newest photo in the gallery: its file path, display name and modification time in seconds.
 */
class LastPhotoImage(
    var path: String,
    var name: String,
    var time: Long,
)
