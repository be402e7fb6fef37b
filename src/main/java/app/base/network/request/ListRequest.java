package app.base.network.request;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * A call to the server whose answer is one page of a list of T.
 */
public abstract class ListRequest<T> extends ObjectRequest<List<T>> {
    public int pageIndex = 1;
    public int pageSize = 20;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public Type getDataType() {
        return TypeToken.getParameterized(List.class, super.getDataType()).getType();
    }

    @Override
    public JsonObject buildBody() {
        JsonObject body = super.buildBody();
        body.addProperty("page", pageIndex);
        body.addProperty("pageSize", pageSize);
        return body;
    }
}
