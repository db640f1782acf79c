/*
 * Serializable bean for one product: an id, code, name, price, detail, URL, head and select
 * strings, and two lists of nested entries, one of images and one of select values. Each getter
 * and setter returns or stores the reference unchanged, and every class's toString prints its
 * fields, showing the lists through their elements' own toString. Both nested classes implement
 * Serializable, so the whole object graph can pass through Java serialization when the lists'
 * runtime classes also do.
 */
package com.weltevik.wtv.request.model;

import java.io.Serializable;
import java.util.List;

public class ShopInfo implements Serializable {
    private int id;
    private String productCode;
    private String productName;
    /**
     * Price is a string, so no numeric check or rounding happens here; callers must parse it
     * before doing arithmetic.
     */
    private String productPrice;
    private String productDetail;
    private String productUrl;
    private String productHead;
    /**
     * Held as a single string alongside the select value list; no code here keeps the two in step.
     */
    private String productSelect;
    private List<ProductImageListBean> productImageList;
    private List<ProductSelectValueListBean> productSelectValueList;

    @Override
    public String toString() {
        // Prints productPrice without quotes while the other strings are quoted, so a price of 9.9
        // shows as productPrice=9.9 and a null shows as productPrice=null.
        return "ShopInfo{" +
                "id=" + id +
                ", productCode='" + productCode + '\'' +
                ", productName='" + productName + '\'' +
                ", productPrice=" + productPrice +
                ", productDetail='" + productDetail + '\'' +
                ", productUrl='" + productUrl + '\'' +
                ", productHead='" + productHead + '\'' +
                ", productSelect='" + productSelect + '\'' +
                ", productImageList=" + productImageList +
                ", productSelectValueList=" + productSelectValueList +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(String productDetail) {
        this.productDetail = productDetail;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getProductHead() {
        return productHead;
    }

    public void setProductHead(String productHead) {
        this.productHead = productHead;
    }

    public String getProductSelect() {
        return productSelect;
    }

    public void setProductSelect(String productSelect) {
        this.productSelect = productSelect;
    }

    /**
     * Returns the stored list reference itself, not a copy, and it may be null if never set.
     */
    public List<ProductImageListBean> getProductImageList() {
        return productImageList;
    }

    /**
     * Stores the reference as given; a null list makes getProductImageList return null and
     * toString print productImageList=null.
     */
    public void setProductImageList(List<ProductImageListBean> productImageList) {
        this.productImageList = productImageList;
    }

    public List<ProductSelectValueListBean> getProductSelectValueList() {
        return productSelectValueList;
    }

    public void setProductSelectValueList(List<ProductSelectValueListBean> productSelectValueList) {
        this.productSelectValueList = productSelectValueList;
    }

    /**
     * One image entry: a picture id, a product id, two URL strings, an order number, and color,
     * type and size names.
     */
    public static class ProductImageListBean implements Serializable{
        private int picId;
        /**
         * No code here checks that this matches the outer product id.
         */
        private int prId;
        private String urlM;
        /**
         * Integer order value; nothing here sorts the list by it, so the list keeps whatever order
         * the setter received.
         */
        private int prOrder;
        private String urlL;
        private String colorName;
        private String typeName;
        private String sizeName;

        @Override
        public String toString() {
            // Ints print bare and strings quoted, so a null URL prints as urlM='null'.
            return "ProductImageListBean{" +
                    "picId=" + picId +
                    ", prId=" + prId +
                    ", urlM='" + urlM + '\'' +
                    ", prOrder=" + prOrder +
                    ", urlL='" + urlL + '\'' +
                    ", colorName='" + colorName + '\'' +
                    ", typeName='" + typeName + '\'' +
                    ", sizeName='" + sizeName + '\'' +
                    '}';
        }

        public int getPicId() {
            return picId;
        }

        public void setPicId(int picId) {
            this.picId = picId;
        }

        public int getPrId() {
            return prId;
        }

        public void setPrId(int prId) {
            this.prId = prId;
        }

        public String getUrlM() {
            return urlM;
        }

        public void setUrlM(String urlM) {
            this.urlM = urlM;
        }

        public int getPrOrder() {
            return prOrder;
        }

        public void setPrOrder(int prOrder) {
            this.prOrder = prOrder;
        }

        public String getUrlL() {
            return urlL;
        }

        public void setUrlL(String urlL) {
            this.urlL = urlL;
        }

        public String getColorName() {
            return colorName;
        }

        public void setColorName(String colorName) {
            this.colorName = colorName;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getSizeName() {
            return sizeName;
        }

        public void setSizeName(String sizeName) {
            this.sizeName = sizeName;
        }
    }

    /**
     * One select value entry: its own id, a product id and a part name string.
     */
    public static class ProductSelectValueListBean implements Serializable{
        private int prsId;
        private int prId;
        private String partName;

        @Override
        public String toString() {
            // Quotes only partName; for example prsId 2, prId 5 and partName red print
            // ProductSelectValueListBean{prsId=2, prId=5, partName='red'}.
            return "ProductSelectValueListBean{" +
                    "prsId=" + prsId +
                    ", prId=" + prId +
                    ", partName='" + partName + '\'' +
                    '}';
        }

        public int getPrsId() {
            return prsId;
        }

        public void setPrsId(int prsId) {
            this.prsId = prsId;
        }

        public int getPrId() {
            return prId;
        }

        public void setPrId(int prId) {
            this.prId = prId;
        }

        public String getPartName() {
            return partName;
        }

        public void setPartName(String partName) {
            this.partName = partName;
        }
    }
}
