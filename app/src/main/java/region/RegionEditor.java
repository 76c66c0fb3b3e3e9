package region;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.alibaba.wireless.divine_imagesearch.capture.imageedit.ImageRegionEditor;
import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.CropImageView;

/**
 * The search region on the target image, kept by an ImageRegionEditor on the crop view. Region
 * text is "left,right,top,bottom" as ImageRegionEditor reads and writes it.
 */
public class RegionEditor {
    private final CropImageView imageView;
    private final float zoomScale;
    private ImageRegionEditor editor;

    public RegionEditor(CropImageView imageView, float zoomScale) {
        this.imageView = imageView;
        this.zoomScale = zoomScale;
        this.editor = new ImageRegionEditor(imageView, zoomScale);
    }

    public RegionEditor(CropImageView imageView, String queryRegion, float zoomScale) {
        this.imageView = imageView;
        this.zoomScale = zoomScale;
        this.editor = new ImageRegionEditor(imageView, queryRegion, zoomScale);
    }

    /** The region now chosen on the crop view. */
    public String getQueryRegion() {
        return editor.getQueryRegion();
    }

    /**
     * Sets the region to show first; it is applied once the crop view is laid out and an image is
     * set.
     */
    public void setQueryRegion(String queryRegion) {
        editor = new ImageRegionEditor(imageView, queryRegion, zoomScale);
    }

    public Rect getQueryRegionRect() {
        return editor.getQueryRegionRect();
    }

    public String currentRegion() {
        return editor.getQueryRegion();
    }

    public void setImage(Bitmap bitmap, String region) {
        editor.showRegion(bitmap, region);
    }

    public void showRegion(Bitmap bitmap, String region) {
        editor.showRegion(bitmap, region);
    }

    public void showHalo(String region) {
        editor.showHaloViews(region);
    }

    public static Rect region2screen(String region) {
        return ImageRegionEditor.region2screen(region);
    }

    public static Rect regionToScreen(String region) {
        return ImageRegionEditor.region2screen(region);
    }

    public static Rect convertRegion(String region) {
        return ImageRegionEditor.region2screen(region);
    }

    public static String region2String(Rect rect) {
        return ImageRegionEditor.region2String(rect);
    }
}
