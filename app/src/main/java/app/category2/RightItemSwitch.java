package app.category2;

/**
 * Defaults returned by getRightItemSwitch when the config has no rightItemSwitch object.
 */
public final class RightItemSwitch {
    public boolean isShow = false;
    public String titleName = "";
    public String url = "";
}
