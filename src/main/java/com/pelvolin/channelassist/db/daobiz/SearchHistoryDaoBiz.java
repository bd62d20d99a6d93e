/*
 * Data-access helper for SearchHistory entities; the inherited BaseDaoBiz operations run against
 * whatever session DaoManager.getDaoSession returns on each call.
 */
package com.pelvolin.channelassist.db.daobiz;

import com.pelvolin.channelassist.db.DaoManager;
import com.pelvolin.frame.db.BaseDaoBiz;
import com.pelvolin.smartliving.greendao.dao.DaoSession;
import com.pelvolin.smartliving.greendao.entity.SearchHistory;

public class SearchHistoryDaoBiz extends BaseDaoBiz<SearchHistory,DaoSession> {

   @Override
   public DaoSession getDaoSession() {
      return DaoManager.getDaoSession();
   }

}
