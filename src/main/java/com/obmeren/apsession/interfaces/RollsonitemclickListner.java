/*
 * Click callback that hands the listener the selected RollsModel.
 */
package com.obmeren.apsession.interfaces;

import com.obmeren.apsession.model.RollsModel;

public interface RollsonitemclickListner {
    void itemClicklisnter(RollsModel object);
}
