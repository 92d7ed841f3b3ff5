/*
 * Copies one building's fields between the network list bean and the stored database entity, in
 * both directions. Rows from the server can thus be saved, and stored rows can be shown again,
 * through the same bean type.
 */
package app.town.core;

import com.evmetix.legend.main.dbentry.HomeManageGreenDaoEntity;
import com.evmetix.legend.main.home.entry.HomeManageEntity;

/**
 * 转换
 * HomeManageEntity.DataBean.PageListBean 和HomeManageGreenDaoEntity
 */

public class HomeManageConverter {

    /**
     * The bean's id must be a decimal string that fits in a long, because it also becomes the
     * numeric key. parseLong throws otherwise. For example, "17" becomes 17L.
     */
    public static HomeManageGreenDaoEntity toGreenDao(HomeManageEntity.DataBean.PageListBean bean){
        HomeManageGreenDaoEntity entity = new HomeManageGreenDaoEntity();
        entity.set_id(Long.parseLong(bean.getId()));
        // The id is also kept as a string, which FeaturesUtil matches with equals when applying
        // buffs.
        entity.setId(bean.getId());
        entity.setLevel(bean.getLevel());
        entity.setName(bean.getName());
        entity.setBase_add(bean.getBase_add());
        entity.setBase_add_unit(bean.getBase_add_unit());
        entity.setBase_time(bean.getBase_time());
        entity.setBase_cost(bean.getBase_cost());
        entity.setBase_cost_unit(bean.getBase_cost_unit());
        entity.setCost_add(bean.getCost_add());
        entity.setLock_status(bean.getLock_status());
        entity.setBase_add_profit(bean.getBase_add_profit());
        entity.setBase_cast_profit(bean.getBase_cast_profit());
        entity.setChallenge_level(bean.getChallenge_level());
        return entity;
    }
    /**
     * Copies every field except the numeric _id, which the bean does not hold. The string id is
     * the only key carried back.
     */
    public static HomeManageEntity.DataBean.PageListBean toPageListBean(HomeManageGreenDaoEntity entity){
        HomeManageEntity.DataBean.PageListBean bean = new HomeManageEntity.DataBean.PageListBean();
        bean.setId(entity.getId());
        bean.setLevel(entity.getLevel());
        bean.setName(entity.getName());
        bean.setBase_add(entity.getBase_add());
        bean.setBase_add_unit(entity.getBase_add_unit());
        bean.setBase_time(entity.getBase_time());
        bean.setBase_cost(entity.getBase_cost());
        bean.setBase_cost_unit(entity.getBase_cost_unit());
        bean.setCost_add(entity.getCost_add());
        bean.setLock_status(entity.getLock_status());
        bean.setBase_add_profit(entity.getBase_add_profit());
        bean.setBase_cast_profit(entity.getBase_cast_profit());
        bean.setChallenge_level(entity.getChallenge_level());
        return bean;
    }
}
