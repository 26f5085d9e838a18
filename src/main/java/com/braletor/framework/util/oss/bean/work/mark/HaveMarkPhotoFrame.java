/*
 * Marks objects that can report photo frame schemes, and offers a null-free view of them plus a
 * type check that picks out such objects from arbitrary values.
 */
package com.braletor.framework.util.oss.bean.work.mark;

import com.braletor.framework.util.photo.PhotoBodilyFormType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public interface HaveMarkPhotoFrame {
    /**
     * A null from showFrameSchemes becomes an empty list and null entries are dropped;
     * showFrameSchemes is called a second time for the non-null case.
     */
    default List<PhotoBodilyFormType> showNonNullFrameSchemes(){
        if(showFrameSchemes() == null ){
            return new ArrayList<>();
        }
        return showFrameSchemes().stream().filter(Objects::nonNull).collect(Collectors.toList());
    }
    public List<PhotoBodilyFormType> showFrameSchemes();

     /**
      * A null argument fails instanceof, so it maps to Optional.empty().
      */
     static Optional<HaveMarkPhotoFrame> mapperClassTypeMatch(Object object) {
         if (matchClassType(object)) {
             return Optional.of((HaveMarkPhotoFrame) object);
         }
         return Optional.empty();
     }
     static boolean matchClassType(Object object) {
         if (object instanceof HaveMarkPhotoFrame) {
             return true;
         }
         return false;
     }
 }
