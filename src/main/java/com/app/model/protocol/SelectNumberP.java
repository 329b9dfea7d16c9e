/*
 * Response model that carries a list of SelectNumber entries, stored under the field name gifts
 * even though they are not Gift objects.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.SelectNumber;

import java.util.List;

public class SelectNumberP extends CoreListProtocol {
    private List<SelectNumber> gifts;

    public List<SelectNumber> getGifts() {
        return gifts;
    }

    public void setGifts(List<SelectNumber> gifts) {
        this.gifts = gifts;
    }
}
