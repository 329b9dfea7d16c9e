/*
 * View contract shared by the gift-list widget and presenter; it adds nothing to the base
 * contract.
 */
package com.base.usergiftlist;

public interface UserGiftListView extends UserGiftListBaseView{
}
