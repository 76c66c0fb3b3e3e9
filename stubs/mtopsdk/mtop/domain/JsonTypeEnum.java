// Stand-in for the mtop SDK enum mtopsdk.mtop.domain.JsonTypeEnum: requested response JSON form.
package mtopsdk.mtop.domain;

public enum JsonTypeEnum {
    JSON("json"), ORIGINALJSON("originaljson");

    private final String jsonType;

    JsonTypeEnum(String jsonType) {
        this.jsonType = jsonType;
    }

    public String getJsonType() {
        return jsonType;
    }
}
