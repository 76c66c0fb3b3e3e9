/*
 * Sealed result of one decode: AlbumOutcome carries an album-image result and whether it came from
 * a long image, PreviewOutcome a camera-preview result; toString gives short tagged forms.
 */
package scan.capture

import com.alibaba.wireless.scan.model.MaResult
import com.alibaba.wireless.scan.model.PreviewMaResultWrapper

/**
 * 解码结果，分两类：
 * - Album：相册识别结果；
 * - Preview：相机预览解码结果。
 */
internal sealed class DecodeOutcome {

    data class AlbumOutcome(val result: MaResult, val isLongImageResult: Boolean = false) : DecodeOutcome() {
        override fun toString(): String = "Album(result=$result, isLongImageResult=$isLongImageResult)"
    }

    data class PreviewOutcome(val result: PreviewMaResultWrapper) : DecodeOutcome() {
        override fun toString(): String = "Preview(result=$result)"
    }
}
