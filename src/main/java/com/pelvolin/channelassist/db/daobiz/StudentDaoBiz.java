/*
 * Data-access helper for Student entities; inherited BaseDaoBiz operations use the session
 * DaoManager.getDaoSession returns on each call.
 */
package com.pelvolin.channelassist.db.daobiz;

import com.pelvolin.channelassist.db.DaoManager;
import com.pelvolin.frame.db.BaseDaoBiz;
import com.pelvolin.smartliving.greendao.dao.DaoSession;
import com.pelvolin.smartliving.greendao.entity.Student;

public class StudentDaoBiz extends BaseDaoBiz<Student,DaoSession> {

   @Override
   public DaoSession getDaoSession() {
      return DaoManager.getDaoSession();
   }

}
