/*
 * Drives a gift panel: it fetches the gift list and the user's props in two separate requests,
 * merges them into one response object, and fills the selected tab's list for the view. The two
 * loads may finish in either order. Each one sets a flag, and the later one keeps the other's
 * data. The diamond balance is pushed only once both have replied, or at once for an anchor.
 * Sending goes by the selected tab to a normal-gift request or a prop request, and a prop reply
 * updates or removes the sent prop in place.
 */
package com.app.presenter;

import com.app.controller.AppServices;
import com.app.controller.GiftController;
import com.app.iview.BaseView;
import com.app.iview.GiftViewCallback;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.SelectNumberP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GiftType;
import com.app.model.protocol.bean.SelectNumber;
import com.app.model.protocol.bean.User;
import com.app.util.AppUtil;
import com.auction.base.R;

import java.util.ArrayList;
import java.util.List;

public class GiftPresenter extends CorePresenter {

	private GiftViewCallback view;
	private GiftController giftController;
	/**
	 * Merged state: the latest accepted gift-list response, with props from loadProps stored on
	 * it. selectGiftType copies from it into giftItems.
	 */
	private GiftListP giftList;
	/**
	 * The selected tab's items. It is one list object that is cleared and refilled in place, so
	 * whoever holds it from getGiftItems sees the changes.
	 */
	private List<Gift> giftItems;
	private List<SelectNumber> selectNumbers;
	private List<GiftType> giftTypes;
	private GiftType currentType;
	private String roomId;
	/**
	 * Copied from is_quota of the last normal gift sent, or set from outside. isQuota treats only
	 * 1 as true.
	 */
	private int quota = 0;
	/**
	 * Each load sets its flag when its reply comes back. showDiamond waits for both unless the
	 * user is an anchor.
	 */
	private boolean listLoaded = false;
	private boolean propsLoaded = false;

	public GiftPresenter(GiftViewCallback view) {
		super();
		this.view = view;
		giftController = AppServices.getPaymentService();
		giftList = new GiftListP();
		giftItems = new ArrayList<>();
		selectNumbers = new ArrayList<>();
		giftTypes = new ArrayList<>();
	}

	/**
	 * The progress shown here is ended by requestDataFinish at the top of the reply, before any
	 * check can return early.
	 */
	public void loadGifts(String type) {
		view.showProgress();
		RequestDataCallback c = new RequestDataCallback<GiftListP>(false, false, this) {
			@Override
			public void dataCallback(GiftListP o) {
				onGiftListLoaded(o);
			}

			public void onGiftListLoaded(GiftListP p) {
				view.requestDataFinish();
				if (!checkCallbackData(p, false)) return;
				if (p.getError() != p.ERROR_NONE) {
					view.showToast(p.getError_reason());
					return;
				}
				// keep props that were loaded before the gift list arrived
				if (propsLoaded) p.setProps(giftList.getProps());
				// Replaced only after both error checks pass, and before selectGiftType, which
				// reads gifts, vip gifts and props from it.
				giftList = p;
				// A non-empty rank list makes its first rank the tab. For ranks [gifts, props],
				// the tab is gifts and giftItems gets getGifts(). With no ranks, the flat gifts
				// list is shown. If both are missing, giftItems keeps its old contents.
				if (p.getRanks() != null && p.getRanks().size() > 0) {
					giftTypes.clear();
					giftTypes.addAll(p.getRanks());
					currentType = giftTypes.get(0);
					selectGiftType(p.getRanks().get(0));
				} else if (p.getGifts() != null) {
					giftItems.clear();
					giftItems.addAll(p.getGifts());
				}
				listLoaded = true;
				showDiamond();
			}
		};
		giftController.requestGiftList("1", type, c);
	}

	/**
	 * If the gift list has not arrived yet, the props are stored on the current giftList, and
	 * loadGifts copies them onto the new response when it lands.
	 */
	public void loadProps() {
		giftController.requestAllGifts(new RequestDataCallback<GiftListP>() {
			@Override
			public void dataCallback(GiftListP o) {
				onPropsLoaded(o);
			}

			public void onPropsLoaded(GiftListP p) {
				if (checkCallbackData(p, false)) {
					if (p.isErrorNone()) {
						giftList.setProps(p.getProps());
					} else {
						view.showToast(p.getError_reason());
					}
				}
				// Set even when the check or the error code rejects the reply, so a failed props
				// load does not keep the balance hidden.
				propsLoaded = true;
				showDiamond();
			}
		});
	}

	/**
	 * Pushes the balance from the merged response. For an anchor this happens on every call;
	 * otherwise only after both loads have replied, so it is never read from a half-filled
	 * response.
	 */
	public void showDiamond() {
		if (getUser().isAnchor()) view.updateDiamond(giftList.getDiamond());
		else if (propsLoaded && listLoaded) view.updateDiamond(giftList.getDiamond());
	}

	public void loadSelectNumbers() {
		giftController.requestSelectNumber(new RequestDataCallback<SelectNumberP>(false, false, this) {
			@Override
			public void dataCallback(SelectNumberP o) {
				onSelectNumbersLoaded(o);
			}

			public void onSelectNumbersLoaded(SelectNumberP p) {
				// The old numbers are dropped only when the reply passes the check. A server error
				// leaves the list empty and shows the reason.
				if (checkCallbackData(p, true)) {
					selectNumbers.clear();
					if (p.getError() == p.ERROR_NONE) {
						if (p.getGifts() != null) selectNumbers.addAll(p.getGifts());
					} else {
						view.showToast(p.getError_reason());
					}
				}
			}
		});
	}

	/**
	 * The progress shown here is hidden by the send reply. The selected tab decides the request,
	 * not the gift: the props tab sends a prop, and any other tab, or no tab, sends a normal gift.
	 */
	public void sendGift(Gift gift, int amount) {
		view.showProgress(R.string.loading, false, true);
		if (isPropsType()) sendPropGift(gift, amount);
		else sendNormalGift(gift, amount);
	}

	public void sendNormalGift(Gift gift, int amount) {
		giftController.sendGiftToUser(roomId, "", gift.getId(), amount, new RequestDataCallback<Gift>() {
			@Override
			public void dataCallback(Gift o) {
				onGiftSent(o);
			}

			public void onGiftSent(Gift gift) {
				view.hideProgress();
				if (checkCallbackData(gift, false)) {
					if (gift.getError() != gift.ERROR_NONE) {
						view.showToast(gift.getError_reason());
						return;
					}
					quota = gift.getIs_quota();
					view.onGiftSent(gift);
				}
			}
		});
	}

	public void sendPropGift(Gift prop, int amount) {
		giftController.sendGiftWithNote(roomId, prop.getId(), amount, "1", new RequestDataCallback<Gift>() {
			@Override
			public void dataCallback(Gift o) {
				onPropGiftSent(o);
			}

			public void onPropGiftSent(Gift gift) {
				view.hideProgress();
				if (checkCallbackData(gift, true)) {
					if (gift.isErrorNone()) {
						// a used-up prop disappears from the bag
						if (gift.getNum() == 0) {
							// Removed from both the tab list and the stored props, so switching
							// back to the props tab does not bring it back.
							giftItems.remove(prop);
							giftList.getProps().remove(prop);
						} else {
							// Otherwise the remaining count from the reply is written onto the
							// prop object that was passed in.
							prop.setNum(gift.getNum());
						}
						view.onPropGiftSent(gift);
					} else {
						view.showToast(gift.getError_reason());
					}
				}
			}
		});
	}

	public void sendGiftWithCount(String type, int n) {
		giftController.sendGift(roomId, type, n, new RequestDataCallback<Gift>(false, false, this) {
			@Override
			public void dataCallback(Gift o) {
				onGiftWithCountSent(o);
			}

			public void onGiftWithCountSent(Gift gift) {
				if (checkCallbackData(gift, false)) {
					// The reason text is shown whether or not the error code is none. Only a
					// success reaches the view callback.
					view.showToast(gift.getError_reason());
					if (gift.getError() == gift.ERROR_NONE) {
						view.onGiftWithCountSent(gift);
					}
				}
			}
		});
	}

	public User getUser() {
		return AppServices.getUserController().getCurrentUser();
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public List<Gift> getGiftItems() {
		return giftItems;
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the selected tab's items.
	 */
	public Gift getGift(int position) {
		return giftItems.get(position);
	}

	public List<SelectNumber> getSelectNumbers() {
		return selectNumbers;
	}

	public List<GiftType> getGiftTypes() {
		return giftTypes;
	}

	public GiftType getCurrentType() {
		return currentType;
	}

	/**
	 * Rebuilds giftItems by the tab's type string: "gifts", "vip_gifts" or "props". Any other
	 * type, or a missing list, leaves the tab empty. The tab is recorded first, so isPropsType
	 * follows it.
	 */
	public void selectGiftType(GiftType type) {
		if (giftList == null) {
			return;
		}
		currentType = type;
		giftItems.clear();
		if ("gifts".equals(type.getType())) {
			if (giftList.getGifts() != null) giftItems.addAll(giftList.getGifts());
		} else if ("vip_gifts".equals(type.getType())) {
			if (giftList.getVip_gifts() != null) giftItems.addAll(giftList.getVip_gifts());
		} else if ("props".equals(type.getType())) {
			if (giftList.getProps() != null) giftItems.addAll(giftList.getProps());
		}
	}

	public boolean isPropsType() {
		// False when no tab is selected, so sends take the normal-gift path until a tab exists.
		return currentType != null && "props".equals(currentType.getType());
	}

	public boolean isQuota() {
		return quota == 1;
	}

	public void setQuota(int quota) {
		this.quota = quota;
	}

	@Override
	public BaseView getView() {
		return view;
	}

	public void showToast(int resId) {
		view.showToast(resId);
	}

	public void openBag() {
		AppServices.getHomeService().navigate("bag", null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppUtil.clearList(giftItems);
		AppUtil.clearList(selectNumbers);
	}
}
