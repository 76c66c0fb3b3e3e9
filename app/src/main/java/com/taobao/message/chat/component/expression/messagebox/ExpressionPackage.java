/*
 * Data object for one expression package, filled by fastjson from fields named col, row, every,
 * page, cid and so on, or built in code. It stores the grid shape and derives the page count from
 * the list size. The constructors and setColumAndRow recompute PAGE_NUM whenever the list or the
 * grid changes.
 */
package com.taobao.message.chat.component.expression.messagebox;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.message.uikit.media.expression.Expression;
import com.taobao.message.uikit.media.expression.ExpressionTable;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ExpressionPackage implements IMTOPDataObject {

    //一行多少列，有默认值，可以修改
    @JSONField(name = "col")
    public int COLUMN_NUM = 8; //每排个数
    @JSONField(name = "row")
    public int ROW_NUM = 3; //行数
    /**
     * Computed once from the field defaults, giving 24, when the object is created; changing
     * COLUMN_NUM or ROW_NUM directly does not update it, and only setColumAndRow does.
     */
    @JSONField(name = "every")
    public int COUNT_PER_PAGE = COLUMN_NUM*ROW_NUM;
    @JSONField(name = "page")
    public int PAGE_NUM;

    @JSONField(name = "cid")
    public @NonNull
    String id ="default";
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "desc")
    public String description;
    @JSONField(name = "type")
    public int type = 0;
    @JSONField(name = "icon_bar")
    public String icon4Bar;
    @JSONField(name = "resUrl")
    public String zipUrl;
    @JSONField(name = "tag")
    public String tag;
    @JSONField(name = "icon")
    public String icon;
    @JSONField(name = "list")
    public @NonNull
    List<Expression> list = new ArrayList<>();

    public int getCOLUMN_NUM() {
        return COLUMN_NUM;
    }
    public int getCountPerPage() {
        return COUNT_PER_PAGE;
    }
    public int getPageCount() {
        return PAGE_NUM;
    }

    /**
     * 默认的表情包
     */
    public ExpressionPackage() {
        this(new ArrayList<Expression>(), null, "default");
    }

    /**
     * 默认的表情包
     *
     * @param list
     * @param iconPath
     */
    public ExpressionPackage(@NonNull List<Expression> list, String iconPath, @NonNull String id) {
        this(list, iconPath, id, null, null);
    }

    public ExpressionPackage(@NonNull List<Expression> list, String iconPath, @NonNull String id, String name, String description) {
        this.list = list;
        this.icon = iconPath;
        this.id = id;
        this.name = name;
        this.description = description;
        // Ceiling division: 50 entries at 24 per page give 2 full pages plus a remainder of 2, so
        // 3 pages, while an empty list gives 0.
        PAGE_NUM = list.size()/ COUNT_PER_PAGE;
        PAGE_NUM = list.size()% COUNT_PER_PAGE > 0 ? PAGE_NUM + 1 : PAGE_NUM;
    }

    public void setColumAndRow(int colunm, int row){
        COLUMN_NUM = colunm;
        ROW_NUM = row;
        // Both arguments must be positive, since a zero product makes the page division throw
        // ArithmeticException.
        COUNT_PER_PAGE = colunm * row;
        PAGE_NUM = list.size()/ COUNT_PER_PAGE;
        PAGE_NUM = list.size()% COUNT_PER_PAGE > 0 ? PAGE_NUM + 1 : PAGE_NUM;
    }

    @DrawableRes
    public int getIconResInt() {
        try {
            // Any failure, such as a null or non-numeric icon or a key with no table entry, falls
            // back to the drawable of table entry 0.
            int iconRes = Integer.valueOf(icon);
            return ExpressionTable.getExpressionMap().get(iconRes).localResInt;
        } catch (Exception e) {
            return ExpressionTable.getExpressionMap().get(0).localResInt;
        }
    }

}
