/*
 * Holds one login option: the type key that picks icon and click tag, and its displayed title.
 */
package login.otherlogin;

public final class OtherLoginItem {
    public String type, title;

    public OtherLoginItem() {
    }

    public OtherLoginItem(String type, String title) {
        this.type = type;
        this.title = title;
    }


    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
