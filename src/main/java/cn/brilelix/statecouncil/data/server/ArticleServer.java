/*
 * Converts between the Article model and ArticleRealmObject rows, and hands the rows to
 * BaseServer's generic query, insert and delete helpers. On a read, each matched row is copied
 * field by field into a new Article. On a write, each Article becomes a fresh row before a single
 * insert call. closeRealm delegates to BaseServer and adds a log line.
 */
package cn.brilelix.statecouncil.data.server;

import cn.brilelix.statecouncil.data.model.Article;
import cn.brilelix.statecouncil.data.proxy.ArticleRealmObject;
import cn.brilelix.statecouncil.data.server.base.BaseServer;
import cn.brilelix.statecouncil.util.Loger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArticleServer extends BaseServer {

    public ArticleServer(){
        super();

        Loger.d("create ArticleServer");
    }

    @Override
    public void closeRealm() {
        super.closeRealm();
        Loger.d("close ArticleServer");
    }

    /**
     * The queryMap goes to BaseServer unchanged. The results are new Article objects, so editing
     * them never touches the database.
     */
    public List<Article> queryArticlesFromRealm(Map<String, Object> queryMap) {
        // This unchecked cast depends on BaseServer returning rows of the class it was given.
        List<ArticleRealmObject> articleRealmObjects = (List<ArticleRealmObject>) super.queryRealmObjectFromRealm(ArticleRealmObject.class, queryMap);
        List<Article> articles = new ArrayList<>();
        for(ArticleRealmObject articleRealmObject : articleRealmObjects){
            articles.add(realmObjectToArticle(articleRealmObject));
        }
        return articles;
    }

    /**
     * Every Article is converted first, then the whole list is inserted in one call. Rows that
     * share a url collide on the primary key.
     */
    public void addArticlesToRealms(List<Article> articles) {
        List<ArticleRealmObject> articleRealmObjects = new ArrayList<>();
        for(Article article: articles){
            articleRealmObjects.add(articleToRealmObject(article));
        }
        super.insertRealmObjects(articleRealmObjects);
    }

    public void deleArticlesFromRealm(Map<String, Object> queryMap) {
        super. deleRealmObjectFromRealm(ArticleRealmObject.class, queryMap);
    }



    /**
     * Copies all nine fields. A field added to both classes must also be added here and in
     * realmObjectToArticle, or it is silently dropped.
     */
    private ArticleRealmObject articleToRealmObject(Article article){
        ArticleRealmObject articleRealmObject = new ArticleRealmObject();
        articleRealmObject.setColumnId(article.getColumnId());
        articleRealmObject.setUrl(article.getUrl());
        articleRealmObject.setDate(article.getDate());
        articleRealmObject.setId(article.getId());
        articleRealmObject.setImg(article.getImg());
        articleRealmObject.setName(article.getName());
        articleRealmObject.setTitle(article.getTitle());
        articleRealmObject.setType(article.getType());
        articleRealmObject.setShowType(article.getShowType());

        return articleRealmObject;
    }

    private Article realmObjectToArticle(ArticleRealmObject articleRealmObject){
        Article article = new Article();
        article.setColumnId(articleRealmObject.getColumnId());
        article.setUrl(articleRealmObject.getUrl());
        article.setDate(articleRealmObject.getDate());
        article.setId(articleRealmObject.getId());
        article.setImg(articleRealmObject.getImg());
        article.setName(articleRealmObject.getName());
        article.setTitle(articleRealmObject.getTitle());
        article.setType(articleRealmObject.getType());
        article.setShowType(articleRealmObject.getShowType());

        return article;
    }
}
