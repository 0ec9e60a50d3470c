/*
 * Ship list request that adds only the Serializable marker to GoodsOrShipListRequest.
 */
package com.app.chuanhuo.ship.Model;

import java.io.Serializable;

public class ShipListRequest extends GoodsOrShipListRequest implements Serializable {

}
